/*
 * After each edit, looks up the typed area code and shows the matching country name beside the
 * field. Only afterTextChanged acts. The map it reads is filled elsewhere, so a null map leaves
 * the label unchanged.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.ralvitor.ecalendar.manager.db.CountryInfo;

final class AreaCodeTextWatcher implements TextWatcher {
        final SetContactAreaCodeActivity activity;

        AreaCodeTextWatcher(SetContactAreaCodeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The lookup runs only while this flag is true, and every edit is skipped while it is
            // false.
            if (activity.suppressTextWatcher) {
                String code = activity.areaCodeEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(code)) {
                    try {
                        if (activity.areaCodeMap != null) {
                            // Integer.valueOf throws NumberFormatException for text such as "86a"
                            // or a number beyond int range. The exception is swallowed and the
                            // label stays as it was.
                            CountryInfo country = activity.areaCodeMap.get(Integer.valueOf(code));
                            if (country != null) {
                                activity.areaCodeName.setText(country.country);
                            } else {
                                // A well-formed code with no map entry shows a fixed no-match
                                // label.
                                activity.areaCodeName.setText("不匹配");
                            }
                        }
                    } catch (NumberFormatException e) {

                    }
                } else {
                    // Empty or whitespace-only input clears the label.
                    activity.areaCodeName.setText("");
                }
            }
        }
    }
