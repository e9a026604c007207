/*
 * Draws a group avatar from up to four member tiles, each the member's bitmap or a colored block
 * with its name. The tiles are painted in an offscreen layer, cut to the default group icon's
 * shape with DST_IN, and then outlined by a circular border. setMembers stores the members and
 * requests layout; onLayout builds one rectangle per member from the smaller measured side; onDraw
 * fills them in order. With no members only the default icon is drawn.
 */
package cn.ralvitor.ecalendar.ui.base.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.List;

public class GroupAvatarView extends View {
    private Bitmap defaultIcon;
    private Paint bitmapPaint;
    private Paint blockPaint;
    private Paint textPaint;
    private Paint borderPaint;
    private Paint maskPaint;

    private int size;
    private int borderWidth;
    private boolean dirty = false;

    private ArrayList<AvatarItem> members = new ArrayList<>();
    private ArrayList<RectF> rects = new ArrayList<>();

    public GroupAvatarView(Context context) {
        super(context);
        initPaints();
    }

    public GroupAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public GroupAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        bitmapPaint = new Paint();
        bitmapPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setAntiAlias(true);

        blockPaint = new Paint();
        blockPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        blockPaint.setStyle(Paint.Style.FILL);
        blockPaint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        // The border is 1 px; onDraw shrinks the drawing area by this much on every side.
        borderWidth = 1;
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(getResources().getColor(R.color.new_gray2));

        textPaint = new Paint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(3);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);

        // Decoded once; it serves both as the placeholder for an empty group and as the mask over
        // member tiles.
        defaultIcon = BitmapFactory.decodeResource(getResources(), R.drawable.default_group_icon);
    }

    /**
     * More than four members keeps only the first three, while four or fewer are kept as given.
     * The tiles are rebuilt in onLayout, not here, so a layout is requested even when the size
     * stays the same.
     */
    public final void setMembers(ArrayList<AvatarItem> members) {
        this.members.clear();
        rects.clear();
        if (members.size() > 4) {
            final List<AvatarItem> avatarItems = members.subList(0, 3);
            this.members.addAll(avatarItems);
        } else {
            this.members.addAll(members);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        int size = this.size;
        final ArrayList<AvatarItem> avatarItems = members;
        ArrayList<RectF> rides = new ArrayList<>();

        // One member fills the square. Two split it into top and bottom halves. Three put two
        // quarters on top and one full-width half below. Four use quadrants. For size 100 with
        // three members that gives (0,0,50,50), (50,0,100,50) and (0,50,100,100). Zero members
        // leaves the list empty.
        switch (avatarItems.size()) {
            case 1:
                rides.add(new RectF(0, 0, size, size));
                break;
            case 2:
                rides.add(new RectF(0, 0, size, size / 2));
                rides.add(new RectF(0, size / 2, size, size));
                break;
            case 3:
                rides.add(new RectF(0, 0, size / 2, size / 2));
                rides.add(new RectF(size / 2, 0, size, size / 2));
                rides.add(new RectF(0, size / 2, size, size));
                break;
            case 4:
                rides.add(new RectF(0, 0, size / 2, size / 2));
                rides.add(new RectF(size / 2, 0, size, size / 2));
                rides.add(new RectF(0, size / 2, size / 2, size));
                rides.add(new RectF(size / 2, size / 2, size, size));
                break;
        }
        // The list is swapped for a new one rather than edited in place.
        rects = rides;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        size = Math.min(getWidth(), getHeight());
        // The drawing area loses borderWidth on both sides, and the canvas is moved so drawing
        // starts inside the border.
        size = size - borderWidth * 2;
        canvas.translate(borderWidth, borderWidth);

        final int size = this.size;
        final ArrayList<AvatarItem> members = this.members;
        final ArrayList<RectF> rects = this.rects;
        Bitmap defaultIcon = this.defaultIcon;
        // Drawing uses maskPaint, which takes the DST_IN mode below and is cleared afterwards.
        final Paint bitmapPaint = this.maskPaint;
        final Paint blockPaint = this.blockPaint;
        final Paint textPaint = this.textPaint;

        // The offscreen layer confines DST_IN to the tiles drawn in this pass, leaving whatever
        // lies beneath the view untouched.
        final int saveCount = canvas.saveLayer(0, 0, size, size, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        RectF rectF = new RectF(0, 0, size, size);
        if (members.size() == 0) {
            canvas.drawBitmap(defaultIcon, null, rectF, bitmapPaint);
        } else {
            for (int i = 0; i < members.size(); i++) {
                final AvatarItem item = members.get(i);
                // Relies on rects holding one rectangle per member, which holds once onLayout has
                // run after setMembers.
                RectF rectF1 = rects.get(i);
                float width = Math.min(rectF1.width(), rectF1.height());
                float height = Math.max(rectF1.width(), rectF1.height());

                if (item.bitmap != null) {
                    // The bitmap fills a square as wide as the tile's longer side, anchored at its
                    // top-left, so a wide half tile spills downward; tiles drawn later paint over
                    // that spill.
                    canvas.drawBitmap(item.bitmap, null,
                            new RectF(rectF1.left, rectF1.top, rectF1.left + height, rectF1.top + height), bitmapPaint);
                } else {
                    final String text = item.name;
                    // A member with neither bitmap nor name leaves its tile transparent, and the
                    // mask then removes it.
                    if (!TextUtils.isEmpty(text)) {
                        // Text size comes from the tile's shorter side: divided by 3 for a lone
                        // member, by 2.5 otherwise; a 100 px single tile gets 33.3, a 50 px
                        // quarter tile 20.
                        textPaint.setTextSize((float) (width / (members.size() == 1 ? 3d : 2.5d)));
                        final Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
                        // Centers the text vertically: with tile 0..100, metrics top -30 and
                        // bottom 8, yPos is (100 + 30 - 8) / 2 = 61.
                        final float yPos = (rectF1.bottom + rectF1.top - metrics.bottom - metrics.top) / 2;
                        blockPaint.setColor(item.color);
                        canvas.drawRect(rectF1, blockPaint);
                        canvas.drawText(text, rectF1.centerX(), yPos, textPaint);
                    }
                }
            }
            // DST_IN keeps tile pixels only where the default icon is opaque, so the icon's
            // outline shapes the avatar.
            bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(defaultIcon, null, rectF, bitmapPaint);
        }
        // Clearing the mode matters because the empty-group branch draws with this same paint and
        // would otherwise erase itself.
        bitmapPaint.setXfermode(null);
        canvas.restoreToCount(saveCount);

        // The border is drawn after the layer is restored, still in translated coordinates, as a
        // circle of diameter size.
        canvas.drawCircle(this.size / 2, this.size / 2, this.size / 2, borderPaint);
    }
}
