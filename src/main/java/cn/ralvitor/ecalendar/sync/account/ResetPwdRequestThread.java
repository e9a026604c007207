/*
 * Sends a password-reset request on a background thread and reports the outcome to
 * GetBackPswActivity's handler as a code: 0 at start, then 1000, 1005, 1007 or 2. It writes the
 * parsed results into the activity's fields (lastInput, emailInput, accountInput, phoneInput,
 * nickInput) before posting the code, so the handler can read them when the message arrives.
 */
package cn.ralvitor.ecalendar.sync.account;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

final class ResetPwdRequestThread extends Thread {
    final GetBackPswActivity activity;
    final String userName;
    final String email;
    final String phone;

    ResetPwdRequestThread(GetBackPswActivity activity, String userNameInput,
                          String emailInput, String phoneInput) {
        super();
        this.activity = activity;
        userName = userNameInput;
        email = emailInput;
        phone = phoneInput;
    }

    @Override
    public final void run() {
        // lastInput keeps the submitted user name for the handler's no-user check.
        activity.lastInput = userName;
        activity.handler.sendEmptyMessage(0);
        try {
            Hashtable<String, String> param = new Hashtable();
            param.put("user_name", userName);
            param.put("email", email);
            param.put("phone", phone);
            param.put("app_key", "YOUR_APP_KEY");
            // ApplicationManager.internationalService chooses which of the two service addresses
            // receives the request.
            String url = ApplicationManager.internationalService ? "https://client.intl.example/api/resetpwd_request?"
                    : "https://v2-client.example/api/resetpwd_request?";
            String data = NetworkUtils.getInstance().httpPost(url,
                    param);
            // A null or empty body is reported as a network failure with code 2.
            if (data != null && !data.equals("")) {
                JSONObject json;
                json = new JSONObject(data);
                activity.emailInput = json.getString("desc");
                activity.accountInput = json.getString("status");
                // Success needs both desc equal to OK and status equal to 1000. For example, desc
                // OK with status 1005 fails this test and goes to the 1005 branch below.
                if (activity.emailInput.equals("OK")
                        && activity.accountInput.equals("1000")) {
                    // In mode 0 the reply must carry data.sec, and its decoded form becomes
                    // nickInput; an empty decode is reported as 1007. Mode 1 needs no data, and
                    // any other mode posts no result code.
                    if (activity.mode == 0) {
                        json = json.getJSONObject("data");
                        activity.phoneInput = json.getString("sec");
                        activity.nickInput = GetBackPswActivity
                                .decodeString(activity.phoneInput);
                        if (!activity.nickInput.equals("")) {
                            activity.handler
                                    .sendEmptyMessage(1000);
                        } else {
                            activity.handler.sendEmptyMessage(1007);
                        }
                    } else if (activity.mode == 1) {
                        activity.handler
                                .sendEmptyMessage(1000);
                    }
                } else if (activity.accountInput.equals("1005")) {
                    activity.handler.sendEmptyMessage(1005);
                } else if (activity.accountInput.equals("1007")) {
                    activity.handler.sendEmptyMessage(1007);
                } else {
                    activity.handler.sendEmptyMessage(1007);
                }
            } else {
                activity.handler.sendEmptyMessage(2);
            }
        } catch (JSONException e) {
            activity.handler.sendEmptyMessage(1007);
        } catch (Exception e) {
            activity.handler.sendEmptyMessage(2);
        }
    }
}
