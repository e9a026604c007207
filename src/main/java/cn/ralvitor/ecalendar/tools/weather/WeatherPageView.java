/*
 * Marks the presenter as an ActionCallback, whose onAction starts it.
 */
package cn.ralvitor.ecalendar.tools.weather;

import cn.ralvitor.ecalendar.ui.base.ActionCallback;

interface WeatherPageView extends ActionCallback {

}
