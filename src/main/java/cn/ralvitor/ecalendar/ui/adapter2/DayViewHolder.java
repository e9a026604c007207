/*
 * Holds the views of one day row and fills them from a DayCell: the date and secondary text, an
 * optional weather icon that opens the weather screen, and an add-event button tied to that cell.
 * The constructor looks the views up once, and bind reuses them each time the holder is recycled
 * for another cell.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.WeatherInfo;

import im.ecloud.ecalendar.pro.R;

public final class DayViewHolder extends RecyclerView.ViewHolder implements ItemBinder {
    TextView tvDate;
    TextView tvLunar;
    ImageView imgWeather;
    ImageView imgNewEvent;
    Context context;
    OnDateClickListener listener;

    @Override
    public final void bind(int position, Object item) {
        DayCell dayCell = (DayCell) item;
        this.tvDate.setText(dayCell.subtitle);
        this.tvLunar.setText(dayCell.displayText);
        WeatherInfo weatherInfo = dayCell.event;
        // Holders are recycled, so a cell without weather must hide the icon and clear its click
        // handler, or the previous cell's icon and click would remain.
        if (weatherInfo == null) {
            imgWeather.setVisibility(View.GONE);
            imgWeather.setOnClickListener(null);
        } else {
            imgWeather.setVisibility(View.VISIBLE);
            imgWeather.setImageResource(weatherInfo.iconResId);
            imgWeather.setOnClickListener(new DayWeatherClickListener(this));
        }

        // A new listener on every bind ties the button to this bind's cell rather than to a cell
        // from an earlier recycle.
        imgNewEvent.setOnClickListener(new AddTaskClickListener(this, dayCell));
    }

    public DayViewHolder(View view) {
        super(view);
        this.context = view.getContext();
        tvDate = (TextView) view.findViewById(R.id.tv_date);
        tvLunar = (TextView) view.findViewById(R.id.tv_lunar);
        imgWeather = (ImageView) view.findViewById(R.id.img_weather);
        imgNewEvent = (ImageView) view.findViewById(R.id.new_event);
    }

    public final void setListener(OnDateClickListener listener) {
        this.listener = listener;
    }
}
