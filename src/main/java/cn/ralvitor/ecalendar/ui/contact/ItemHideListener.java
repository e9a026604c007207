package cn.ralvitor.ecalendar.ui.contact;

import android.view.View;

//收起动画结束后隐藏列表项
final class ItemHideListener implements com.b.a.b_2 {
    final ContactTabAdapter adapter;
    final ContactViewHolder3 holder;

    ItemHideListener(ContactTabAdapter adapter, ContactViewHolder3 holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void a(com.b.a.a_2 animation) {
    }

    @Override
    public void b(com.b.a.a_2 animation) {
        // Runs when the collapse ends; GONE drops the row from layout instead of leaving an empty
        // slot.
        holder.itemLayout.setVisibility(View.GONE);
    }

    @Override
    public void a() {
    }
}
