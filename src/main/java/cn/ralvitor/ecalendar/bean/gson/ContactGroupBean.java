/*
 * Contact group holding a member list, with helpers to remove duplicates, remove one member,
 * replace the contents, serialize the members and build avatar tiles. Members are matched by
 * phone, or by openid when phone is empty; clear and GroupMemberBean.getUniTag also take the area
 * code into account. The constructor creates member, and every method relies on it being non-null.
 * getGroupAvatars may open content URIs on the calling thread.
 */
package cn.ralvitor.ecalendar.bean.gson;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.ui.base.views.AvatarItem;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;

import com.google.gson.Gson;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactGroupBean {
    public int groupId;
    public String name;
    public String icon;
    public int sum;
    public int status;
    public Long createTime;
    public ArrayList<ContactGroupBean.GroupMemberBean> member;

    public ContactGroupBean() {
        member = new ArrayList<>();
    }

    /**
     * Builds a JSON array holding only the openid and phone of each member; outer is transient, so
     * it stays out of the output. An empty group gives "[]".
     */
    public String changeArray2String() {
        ArrayList<ContactGroupBean.ContactData> list = new ArrayList<ContactGroupBean.ContactData>();
        for (int i = 0; i < member.size(); i++) {
            ContactGroupBean.ContactData data = new ContactGroupBean.ContactData(this);
            data.openid = member.get(i).openid;
            data.phone = member.get(i).phone;
            list.add(data);
        }
        return new Gson().toJson(list);
    }

    /**
     * Removes later duplicates by getUniTag and keeps the first occurrence. j is stepped back
     * after each removal so the element shifted into slot j is checked too. Example: tags A, B, A,
     * A leave A, B. Cost grows with the square of the member count.
     */
    public void clear() {
        for(int i = 0;i<member.size(); i++){
            for(int j = i+1; j< member.size(); j++){
                if( member.get(i).getUniTag().equals(member.get(j).getUniTag())){
                    member.remove(j);
                    j--;

                }
            }
        }
    }
    /**
     * 群成员转为json array
     */
    public JSONArray toJsonArray() {
        JSONArray membersArray = new JSONArray();

        // Each member becomes one object, with local written as a string, for example 1 becomes
        // "1"; a member whose put fails is skipped and its error printed.
        for (int i = 0; i < member.size(); i++) {
            JSONObject peopleObj = new JSONObject();
            try {
                peopleObj.put("areaCode", member.get(i).areaCode);
                peopleObj.put("icon", member.get(i).icon);
                peopleObj.put("local", member.get(i).local + "");
                peopleObj.put("name", member.get(i).name);
                peopleObj.put("openid", member.get(i).openid);
                peopleObj.put("phone", member.get(i).phone);
                peopleObj.put("uid", member.get(i).uid);
                membersArray.put(peopleObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return membersArray;
    }

    /**
     * Matches by phone when m has one and otherwise by openid. The scan runs from the end and
     * stops at the first hit, so only the last matching entry is removed. If m has neither phone
     * nor openid, nothing is removed.
     */
    public void removeMember(ContactGroupBean.GroupMemberBean m) {
        if (!TextUtils.isEmpty(m.phone)) {
            for (int i = member.size() - 1; i >= 0; i--) {
                if (m.phone.equals(member.get(i).phone)) {
                    member.remove(i);
                    break;
                }
            }
        } else if (!TextUtils.isEmpty(m.openid)) {
            for (int i = member.size() - 1; i >= 0; i--) {
                if (m.openid.equals(member.get(i).openid)) {
                    member.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Copies every field except groupId. It replaces the contents of member rather than the list
     * object, so existing references to the list stay valid while they now share member objects
     * with newGroup.
     */
    public void updateGroup(ContactGroupBean newGroup){
        this.createTime = newGroup.createTime;
        this.name = newGroup.name;
        this.icon = newGroup.icon;
        this.sum = newGroup.sum;
        this.status = newGroup.status;

        this.member.clear();
        this.member.addAll(newGroup.member);

    }


    /**
     * Builds up to maxCount tiles from the first members in order; for example 5 members and
     * maxCount 4 give 4 tiles, and a maxCount of 0 or less gives none.
     */
    public ArrayList<AvatarItem> getGroupAvatars(int maxCount){
        int actMax = Math.min(member.size(), maxCount);
        ArrayList<AvatarItem> avatarItemArrayList = new ArrayList<>();
        for(int i=0;i<actMax;i++) {
            String showText = "";

            ContactGroupBean.GroupMemberBean m = member.get(i);
            if (!TextUtils.isEmpty(m.name)) {
                String fullspell = CalendarUtils.getFullSpell(m.name);
                int length = fullspell.length();

                // The tile text comes from the spelled-out name: its last two characters when it
                // counts as a Chinese or an English name, otherwise its first letter uppercased.
                if (length >= 2 && CalendarUtils.isChineseName(fullspell)) {
                    showText = fullspell.substring(length - 2);
                } else if (length >= 2 && CalendarUtils.isEnglishName(fullspell)) {
                    showText = fullspell.substring(length - 2);
                } else if (length > 0) {
                    showText = fullspell.toUpperCase().substring(0, 1);
                }
            }

            // The tile colour is chosen from the member's phone.
            final AvatarItem avatarItem = new AvatarItem(showText, AvatarView.colorFor(m.phone));
            String c = m.icon;
            MLog.d(" member icon " + c);
            if (TextUtils.isEmpty(c)) {
                MLog.d("空");
            } else if (c.startsWith("http")) {
                final ETNetworkImageView avatar = new ETNetworkImageView(ApplicationManager.appContext);
                final Bitmap bp = avatar.loadBitmap(c);
                // A null bitmap leaves the tile with text only.
                if (bp != null) {
                    avatarItem.bitmap = bp;
                }
            } else {
                MLog.d("本地联系人头像: " + c);
                try {
                    InputStream is = ApplicationManager.appContext.getContentResolver().openInputStream(Uri.parse(c));
                    if (is != null) {
                        try {
                            Bitmap temp = BitmapFactory.decodeStream(is);
                            if (temp != null) {
                                avatarItem.bitmap = temp;
                            }
                        } finally {
                            // Close has its own try, so a failing close is printed and the decoded
                            // bitmap is kept.
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            avatarItemArrayList.add(avatarItem);
        }
        return avatarItemArrayList;


    }


    /**
     * Shape written by changeArray2String, with only openid and phone.
     */
    public static class ContactData {
            public String openid;
            public String phone;
            // owning group, kept out of JSON
            final transient ContactGroupBean outer;

            public ContactData(ContactGroupBean outer) {
                this.outer = outer;
            }
        }

    /**
     * Member as written by toJsonArray; getUniTag gives the phone with a "+areaCode " prefix when
     * an area code exists, the phone alone otherwise, and the openid when there is no phone.
     */
    public static class GroupMemberBean {
            public String uid;
            public String icon;
            public String name;
            public String phone;
            public String openid;
            public String areaCode;
            public int local;

            public String getUniTag(){
                return !TextUtils.isEmpty(phone)?(TextUtils.isEmpty(areaCode)?phone:("+"+ areaCode + " " + phone)):openid;
            }
        }
}
