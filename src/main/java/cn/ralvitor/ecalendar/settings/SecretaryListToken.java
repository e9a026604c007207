/*
 * Gson TypeToken that captures ArrayList<SecretaryBean>, so a JSON array decodes into
 * SecretaryBean elements.
 */
package cn.ralvitor.ecalendar.settings;

import cn.ralvitor.ecalendar.bean.gson.SecretaryBean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class SecretaryListToken extends TypeToken<ArrayList<SecretaryBean>> {
    final MySecretaryActivity activity;

    SecretaryListToken(MySecretaryActivity mySecretaryActivity) {
        this.activity = mySecretaryActivity;
    }
}
