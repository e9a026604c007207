/*
 * Binds the fragment's memos list to RecyclerView rows. Each row shows a title, an optional
 * content line, a thumbnail of the first image with a count badge, audio indicators and a
 * date-time line. Each bind also attaches a fresh one-shot TitleLayoutListener, plus click
 * listeners for the picture and for the whole row, built around that row's memo.
 */
package cn.ralvitor.ecalendar.ui.memo;

import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.bean.WeatherEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import im.ecloud.ecalendar.pro.R;

final class MemoAdapter extends Adapter<ViewHolder> {
    final MemoFragment fragment;

    MemoAdapter(final MemoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // Inflating with a null parent means the item root's layout parameters are not generated
        // against the RecyclerView.
        return new MemoViewHolder(this.fragment, LayoutInflater.from(this.fragment.activity).inflate(R.layout.notebook_item_new, null));
    }

    @Override
    public final void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final MemoViewHolder memoViewHolder = (MemoViewHolder)viewHolder;
        final WeatherEvent weatherEvent = this.fragment.memos.get(position);
        // The listener removes itself after the first layout change it sees, and sets the
        // content's max lines from the title's line count.
        memoViewHolder.itemView.addOnLayoutChangeListener(new TitleLayoutListener(memoViewHolder));
        memoViewHolder.picArea.setOnClickListener(new PicClickListener(memoViewHolder, weatherEvent));
        String trim;
        String s;
        // When getNoteTitle gives an empty string, the memo's own trimmed title goes in the title
        // view and the content line is hidden. Otherwise the title view shows getNoteTitle, and
        // the content line shows the trimmed title or is hidden when that is blank.
        if (CalendarUtils.getNoteTitle(memoViewHolder.fragment.context, weatherEvent).equals("")) {
        	trim = weatherEvent.title.trim();
            memoViewHolder.titleView.setText(trim);
            memoViewHolder.contentView.setVisibility(View.GONE);
        }
        else {
            memoViewHolder.titleView.setVisibility(View.VISIBLE);
            s = CalendarUtils.getNoteTitle(memoViewHolder.fragment.context, weatherEvent);
            memoViewHolder.titleView.setText(s);
            trim = weatherEvent.title.trim();
            if (trim.equals("")) {
                memoViewHolder.contentView.setVisibility(View.GONE);
            }
            else {
                memoViewHolder.contentView.setVisibility(View.VISIBLE);
                memoViewHolder.contentView.setText(trim);
            }
        }
        if(weatherEvent.images != null && weatherEvent.images.size() != 0){
        	int picNum = weatherEvent.images.size();
        	memoViewHolder.voiceIcon.setVisibility(View.GONE);
         // The count badge is hidden only for exactly one image with no audio. One image with one
         // audio shows "1", and three images show "3".
         if(picNum == 1 && (weatherEvent.audios == null || weatherEvent.audios.size()==0)){
        	 memoViewHolder.picNumLayout.setVisibility(View.GONE);
         }else{
    		memoViewHolder.picNumLayout.setVisibility(View.VISIBLE);
    		memoViewHolder.picNumView.setText(String.valueOf(picNum));
         }
    		String pic1St = weatherEvent.images.get(0).path;
    		// The thumbnail comes from the first image only; an empty path hides the whole picture
    		// area.
    		if(TextUtils.isEmpty(pic1St)){
    			memoViewHolder.picArea.setVisibility(View.GONE);
    		}else{
    			memoViewHolder.picArea.setVisibility(View.VISIBLE);
    			memoViewHolder.picView.loadImage2(pic1St, -1);
    		}
    		
    		if(weatherEvent.audios != null && weatherEvent.audios.size() != 0){
    			memoViewHolder.voiceLayout.setVisibility(View.VISIBLE);
    		}else{
    			// INVISIBLE keeps the voice indicator's space in the layout, unlike GONE.
    			memoViewHolder.voiceLayout.setVisibility(View.INVISIBLE);
    		}
    		
    		
    	}else{
    		// Without images, the standalone voiceIcon rather than voiceLayout marks memos that
    		// have audio.
    		memoViewHolder.picArea.setVisibility(View.GONE);
    		// voice
    		if(weatherEvent.audios != null && weatherEvent.audios.size() != 0){
				memoViewHolder.voiceIcon.setVisibility(View.VISIBLE);
			}else{
				memoViewHolder.voiceIcon.setVisibility(View.GONE);
			}
    	}
        
        // calendar type 1 is shown as a solar date, otherwise converted to the lunar date
        if(weatherEvent.isNormal == 1){
        	// The third formatMonthDay argument is 1 here and 0 in the converted branch, which
        	// takes month and day from elements 1 and 2 of the returned array. Hour and minute are
        	// used unconverted in both branches.
        	s = CalendarUtils.formatMonthDay(weatherEvent.startMonth, weatherEvent.startDate, 1) + " " + CalendarUtils.formatTime(weatherEvent.startHour,weatherEvent.startMinute);
		}else{
			CnNongLiManager cnNongLiManager = new CnNongLiManager();
			 long[] lDate = cnNongLiManager.calGongliToNongli(weatherEvent.startYear, weatherEvent.startMonth, weatherEvent.startDate);
			 s = CalendarUtils.formatMonthDay((int) lDate[1], (int) lDate[2],0) + " " + CalendarUtils.formatTime(weatherEvent.startHour,weatherEvent.startMinute);
		}
        memoViewHolder.createTimeView.setText(s);
        
        // checkIcon is null when the inflated item has no such view, so it is checked before use.
        if (memoViewHolder.checkIcon != null) {
            if (weatherEvent.selected) {
                memoViewHolder.checkIcon.setImageResource(R.drawable.pick_gold);
            }
            else {
                memoViewHolder.checkIcon.setImageResource(R.color.trans);
            }
        }
        memoViewHolder.itemView.setOnClickListener(new MemoItemClickListener(memoViewHolder, weatherEvent));
    }

    @Override
    public final int getItemCount() {
        return this.fragment.memos.size();
    }
}
