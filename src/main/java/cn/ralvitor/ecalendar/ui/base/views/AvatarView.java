/*
 * Draws a contact avatar: a filled circle or rectangle in a colour from a fixed palette or a grey
 * default, with up to two letters or one placeholder character centred on it. setContact picks the
 * colour from the contact's phone and the letters from the display name's spelling;
 * setPlaceholderText and setDisplayName switch to the grey fill and grey text. Each setter updates
 * the shared fields and calls invalidate, and onDraw repaints from them. colorFor returns the
 * palette colour that setContact would pick for the same valid phone.
 */
package cn.ralvitor.ecalendar.ui.base.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

public class AvatarView extends View {
    private static String defaultColor = "#e5e5e5";
    /**
     * Palette of 20 colours; colorIndex is only ever 0 or a value reduced modulo its length.
     */
    private static String[] COLORS = {
            "#02B3B6", "#D84524", "#1185CB", "#933FCF", "#115496",
            "#9C3716", "#F2681B", "#484892", "#383E39", "#45B4C2",
            "#D87C1B", "#1D8E66", "#236869", "#E73137", "#1CAEBD",
            "#5959BD", "#161616", "#2F53C1", "#BC158A", "#C62269",
    };
    private Paint fillPaint;
    private Paint strokePaint;
    private Paint textPaint;
    private Paint maskPaint;
    private Matrix matrix;
    private RectF bounds;
    private ContactBean contact;
    private String text;
    /**
     * Index into COLORS; it keeps its previous value when a new contact has no usable phone.
     */
    private int colorIndex;
    private boolean isCircle = false;
    private boolean showPlus;
    private int strokeWidth;
    private String plusColor = "#f4f4f4";
    private boolean useDefaultColor = false;

    public AvatarView(Context context) {
        super(context);
        this.contact = new ContactBean();
        this.colorIndex = 0;
        // Default text until a name or placeholder is set.
        this.text = "/";
        this.bounds = new RectF();
        initPaints();
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.contact = new ContactBean();
        this.colorIndex = 0;
        this.text = "/";
        this.bounds = new RectF();
        initPaints();
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.contact = new ContactBean();
        this.colorIndex = 0;
        this.text = "/";
        this.bounds = new RectF();
        initPaints();
    }

    private void initPaints() {
        this.fillPaint = new Paint();
        this.fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setAntiAlias(true);

        this.strokePaint = new Paint();
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setColor(this.getResources().getColor(R.color.theme1));

        this.textPaint = new Paint();
        this.textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setStrokeWidth(3.0F);
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTextAlign(Paint.Align.CENTER);

        this.maskPaint = new Paint();
        this.maskPaint.setAntiAlias(true);

        this.matrix = new Matrix();
    }

    /**
     * Width in pixels of the ring drawn around the circle; 0, the default, draws no ring.
     */
    public final void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        this.strokePaint.setStrokeWidth((float) this.strokeWidth);
    }

    public final void setContact(ContactBean contact) {
        this.contact = contact;
        this.isCircle = true;
        // The colour index is the sum of the phone's char codes modulo 20, e.g. "123" gives 49 +
        // 50 + 51 = 150, index 10.
        if (!TextUtils.isEmpty(contact.phone) && CalendarUtils.isValidText(contact.phone)) {
            this.colorIndex = 0;
            int length = contact.phone.length();

            for (int i = 0; i < length; ++i) {
                this.colorIndex += contact.phone.charAt(i);
            }

            this.colorIndex = this.colorIndex % COLORS.length;
        }

        // Letters come from getFullSpell of the name: the last two characters when it has at least
        // two and passes isEnglishName or isValidText, otherwise its first character upper-cased;
        // an empty name keeps the previous text.
        if (!TextUtils.isEmpty(contact.getDisplayName())) {
            String text = CalendarUtils.getFullSpell(contact.getDisplayName());
            int length = text.length();
            if (length >= 2 && CalendarUtils.isEnglishName(text)) {
                this.text = text.substring(length - 2);
            } else if (length >= 2 && CalendarUtils.isValidText(text)) {
                this.text = text.substring(length - 2);
            } else if (length > 0) {
                this.text = text.toUpperCase().substring(0, 1);
            }
        }

        this.invalidate();
    }

    /**
     * A "+" placeholder switches onDraw to the lighter plus fill and doubled text size.
     */
    public final void setPlaceholderText(String placeholderText) {
        if (placeholderText.equals("+")) {
            showPlus = true;
        }
        useDefaultColor = true;
        this.contact = new ContactBean();
        this.isCircle = true;
        this.text = placeholderText;
        this.textPaint.setColor(this.getResources().getColor(R.color.gray_new1));
        this.invalidate();
    }

    /**
     * Same letter rule as setContact, but with the grey default fill and grey text instead of a
     * phone-based colour.
     */
    public final void setDisplayName(String name) {
        if (!TextUtils.isEmpty(name)) {
            String text = CalendarUtils.getFullSpell(name);
            int length = text.length();
            if (length >= 2 && CalendarUtils.isEnglishName(text)) {
                this.text = text.substring(length - 2);
            } else if (length >= 2 && CalendarUtils.isValidText(text)) {
                this.text = text.substring(length - 2);
            } else if (length > 0) {
                this.text = text.toUpperCase().substring(0, 1);
            }
        }
        useDefaultColor = true;
        this.contact = new ContactBean();
        this.isCircle = true;
        this.textPaint.setColor(this.getResources().getColor(R.color.gray_new1));
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.contact != null) {
            int width = this.getWidth();
            int height = this.getHeight();
            // Fill priority: the plus colour first, then the grey default, then the palette entry.
            int color = Color.parseColor(showPlus ? plusColor : useDefaultColor ? defaultColor : COLORS[this.colorIndex]);
            this.fillPaint.setColor(color);
            this.bounds.set(1.0F, 1.0F, (float) (width - 1), (float) (height - 1));
            if (this.isCircle) {
                canvas.drawOval(this.bounds, this.fillPaint);
                if (strokeWidth != 0) {
                    // Integer halves of the size less the stroke, e.g. 100px wide with a 4px
                    // stroke gives radius 48; half the stroke extends outward to 50, so the ring
                    // fits inside the view.
                    float radius = Math.min((width - strokeWidth) / 2, (height - strokeWidth) / 2);
                    canvas.drawCircle((float) (width / 2), (float) (height / 2), radius, strokePaint);
                }
            } else {
                canvas.drawRect(this.bounds, this.fillPaint);
            }
            if (showPlus) {
                // Text size is two thirds of the width for "+" and one third otherwise.
                this.textPaint.setTextSize((float) (width * 2 / 3));
            } else {
                this.textPaint.setTextSize((float) (width / 3));
            }
            Paint.FontMetricsInt fontMetrics = this.textPaint.getFontMetricsInt();
            int x = width / 2;
            // Baseline that centres the font box vertically: height 90, top -30 and bottom 8 give
            // (90 - 38) / 2 + 30 = 56.
            int y = (height - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
            canvas.drawText(this.text, (float) x, (float) y, this.textPaint);
        }
    }

    /**
     * Returns the first palette colour when the phone is empty or fails isValidText.
     */
    public static int colorFor(String phone) {
        int colorIndex = 0;
        if (!TextUtils.isEmpty(phone) && CalendarUtils.isValidText(phone)) {
            int length = phone.length();

            for (int i = 0; i < length; ++i) {
                colorIndex += phone.charAt(i);
            }
            colorIndex = colorIndex % COLORS.length;
        }

        return Color.parseColor(COLORS[colorIndex]);
    }
}
