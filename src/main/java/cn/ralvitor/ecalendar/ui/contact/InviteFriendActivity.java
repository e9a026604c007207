/*
 * Offers several ways to invite friends and picks which sharing rows to show from
 * ApplicationManager.internationalService; the local-contact row is not toggled. onClick sends
 * each row to its channel. A row may start another activity, fetch an invite link through
 * InviteManager before sharing, or hand work to a background runnable alongside a message to
 * handler. Some channels are configured by writing static fields on the target activity just
 * before it is started.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.social.InviteManager;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.account.LoginManager;
import cn.ralvitor.ecalendar.tools.facebook.OauthFaceBookActivity;
import cn.ralvitor.ecalendar.tools.share.GooglePlusShare;
import cn.ralvitor.ecalendar.tools.share.ShareUtils;
import cn.ralvitor.ecalendar.tools.task.activity.SelectLocalContactActivity;
import cn.ralvitor.ecalendar.tools.twitter.OauthTwitterActivity;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.SimpleProgressDialog;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

public class InviteFriendActivity extends EFragmentActivity implements View.OnClickListener {
	Context context;
	Activity activity;
	private RelativeLayout rootLayout;
	private RelativeLayout localContactLayout;
	private RelativeLayout wxContactLayout;
	private RelativeLayout send2MomentLayout;
	private RelativeLayout facebookLayout;
	private RelativeLayout twitterLayout;
	private RelativeLayout googleLayout;
	private InviteManager inviteManager;
	SimpleProgressDialog loadingDialog;
	private ImageView backButton;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invite_friend);
        context = this.getApplicationContext();
        // activity refers to this activity and context to the application context; dialogs and
        // most activity starts below use activity.
        activity = this;
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        applyStatusBarPadding(rootLayout);
        localContactLayout = (RelativeLayout) findViewById(R.id.rl_invite_localcontact);
        localContactLayout.setOnClickListener(this);
        facebookLayout = (RelativeLayout) findViewById(R.id.rl_facebook);
        facebookLayout.setOnClickListener(this);	
        twitterLayout = (RelativeLayout) findViewById(R.id.rl_twitter);
        twitterLayout.setOnClickListener(this);
        googleLayout = (RelativeLayout) findViewById(R.id.rl_google);
        googleLayout.setOnClickListener(this);
        wxContactLayout = (RelativeLayout) findViewById(R.id.rl_invite_WXcontact);
        wxContactLayout.setOnClickListener(this);
        send2MomentLayout = (RelativeLayout) findViewById(R.id.rl_send2monent);    
        send2MomentLayout.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        // true hides the WX and moment rows and shows the facebook, twitter and google rows; false
        // does the reverse.
        if (ApplicationManager.internationalService) {
        	wxContactLayout.setVisibility(View.GONE);
        	send2MomentLayout.setVisibility(View.GONE);
        	facebookLayout.setVisibility(View.VISIBLE);
        	twitterLayout.setVisibility(View.VISIBLE);
        	googleLayout.setVisibility(View.VISIBLE);	
        } else {
        	wxContactLayout.setVisibility(View.VISIBLE);
        	send2MomentLayout.setVisibility(View.VISIBLE);
        	facebookLayout.setVisibility(View.GONE);
        	twitterLayout.setVisibility(View.GONE);
        	googleLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Field initializers run when the activity is constructed, so handler exists before onCreate
     * even though it is declared after it.
     */
    Handler handler = new InviteFriendHandler(this);
    
    final void shareInvite() {
		String content = AccountPrefs.getInstance(activity).getUserNick()+ activity.getString(R.string.invite_other_use);
		// TextUtils.isEmpty covers both null and empty, so the website URL is used until
		// ContactFragment.inviteLink has a value.
		CalendarUtils.shareToWeixin(activity, content, TextUtils.isEmpty(ContactFragment.inviteLink)?AppConfig.websiteUrl:ContactFragment.inviteLink, 0);
    }

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_invite_localcontact:
			SelectLocalContactActivity.startViewOnly(activity);
			break;
		case R.id.rl_invite_WXcontact:
			if (LoginManager.isLoggedIn(context)) {
				// The manager and dialog are created on the first tap and reused on later taps.
				// The dialog is shown and the listener set before fetchInviteLink is called.
				if (null == inviteManager) {
					inviteManager = new InviteManager(activity);
				}
				if (null == loadingDialog) {
					loadingDialog = new SimpleProgressDialog(activity);
				}
				loadingDialog.show();
				inviteManager.setInviteLinkListener(new InviteLinkCallback(this));
				inviteManager.fetchInviteLink("", SyncPreferences.getInstance(activity).getUserId());
			} else {
				// Without a login no link is fetched, and shareInvite uses whatever inviteLink or
				// the website URL provides.
				shareInvite();
			}
			break;
		case R.id.rl_invite_smscontact:
			startActivity(new Intent(this, InviteBySmsActivity.class));
			break;
		case R.id.rl_send2monent:
	    	String content = AccountPrefs.getInstance(context).getUserNick() + getString(R.string.invite_other_use);
	    	// The period after the invite text follows the language: full-width for a zh locale,
	    	// ASCII otherwise. A zh locale yields the nickname, the invite string, 。, the about
	    	// string and the URL.
	    	if ("zh".equals(context.getResources().getConfiguration().locale.getLanguage())) {
	    		content += "。";
	    	} else {
	    		content += ".";
	    	}
	    	content += getString(R.string.aboutUs_about) + AppConfig.websiteUrl;
			CalendarUtils.shareToMoments(activity, "", content, AppConfig.websiteUrl);
			break;
		case R.id.rl_facebook:
			// When isShareEnabled returns true for 5, message 5 goes to handler and the invite
			// runs on a new thread. Otherwise oauthToken gets the invite text formatted with the
			// nickname, oauthUid the banner URL and oauthName the website URL. These are set
			// before the activity is started, so they already hold these values when it is
			// created.
			if (ShareUtils.isShareEnabled(context, 5)) {
				handler.sendEmptyMessage(5);
				new Thread(new OverseasInviteRunnable(this)).start();
			} else {
				OauthFaceBookActivity.oauthToken = String.format(context.getString(R.string.overseas_invite_content), AccountPrefs.getInstance(context).getUserNick());
				OauthFaceBookActivity.oauthUid = AppConfig.bannerUrl;
				OauthFaceBookActivity.oauthName = AppConfig.websiteUrl;
				Intent i = new Intent(activity, OauthFaceBookActivity.class);
				i.putExtra("requestType", 1);
				activity.startActivity(i);
			}
			break;
		case R.id.rl_twitter:
			// Only this branch checks connectivity first; with no network a toast is shown and
			// nothing else runs.
			if (!NetworkUtils.isNetworkConnected(context.getApplicationContext())) {
				CalendarUtils.showToast(context, R.string.netException);
			} else {
				if (ShareUtils.isShareEnabled(context, 7)) {
					handler.sendEmptyMessage(5);
					new Thread(new ShortOverseasInviteRunnable(this)).start();
				} else {
					// The short invite string, formatted with the nickname, is used here in place
					// of the full one.
					OauthTwitterActivity.shareTitle = String.format(context.getString(R.string.overseas_invite_content_short), AccountPrefs.getInstance(context).getUserNick());
					OauthTwitterActivity.shareContent = AppConfig.bannerUrl;
					OauthTwitterActivity.shareImageUrl = AppConfig.websiteUrl;
					Intent i = new Intent(activity, OauthTwitterActivity.class);
					i.putExtra("requestType", 1);
					activity.startActivity(i);
				}
			}
			break;
		case R.id.rl_google:
			// isGooglePlayServicesAvailable returns 0, the value of ConnectionResult.SUCCESS, only
			// when Play services are usable. Otherwise a tip toast replaces the share.
			boolean hasPlayService = (GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == 0);
			if (hasPlayService) {
				GooglePlusShare.share(activity, String.format(context.getString(R.string.overseas_invite_content), 
						AccountPrefs.getInstance(context).getUserNick()), AppConfig.websiteUrl, AppConfig.bannerUrl);
			} else {
				CalendarUtils.showToast(activity, R.string.google_plus_tip);
			}
			break;
		}
	}
}
