/*
 * Finds a resource id by reflection on the app's generated R class, such as R$drawable.blank,
 * returning 0 if the class or field is not found.
 */
package cn.ralvitor.eloader.image;

import android.content.Context;

import java.lang.reflect.Field;

public final class ResourceIds {

	public static int getResourceId(Context context, String id, String name) {
		int resId = 0;
		try {
			Class<?> clz = Class.forName(context.getPackageName() + ".R$" + id);
			Field field = clz.getField(name);
			resId = Integer.parseInt(field.get(field.getName()).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resId;
	}
}
