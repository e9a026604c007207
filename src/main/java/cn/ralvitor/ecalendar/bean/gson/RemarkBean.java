/*
 * Holds a remark body. A contentType of 1 or 4 means text is in use, and any other value means
 * image with its width and height is in use.
 */
package cn.ralvitor.ecalendar.bean.gson;

import java.util.ArrayList;

public class RemarkBean extends BaseGsonBean {

    public int contentType = 1;//1、4文字，其余为图片
    public String text = "";
    public String image = "";
    public String localImg = "";
    public int img_width;
    public int img_height;
    public String title;
    public int[] updateDetails;
    public ArrayList<ActionUser> toUsers = new ArrayList<ActionUser>();

    public RemarkBean() {
    }

    /**
     * Sends data to text or image by the same 1-or-4 rule. For example, (2, "x") sets image to "x"
     * and leaves text as "".
     */
    public RemarkBean(int contentType, String data) {
        this.contentType = contentType;
        if (contentType == 1 || contentType == 4)
            this.text = data;
        else
            this.image = data;
    }

    @Override
    public String toString() {
        // Follows the same split, so a type-4 remark prints as text even if image is set.
        if (contentType == 1 || contentType == 4)
            return "text=" + text;
        else
            return "img=" + image + " img_width=" + img_width + " img_height=" + img_height;
    }
}
