/*
 * Shows seven tappable date slots and keeps each slot's look in step with the isChoose flag of the
 * matching Dates entry. Each slot is an outer layout, an inner day layout, and week, day and month
 * labels. Slot n is tied to list index n minus 1. Once the XML layout is inflated, onFinishInflate
 * looks up every child view. The caller then hands a list to initView, which paints colors and
 * text, and calls bindListener so taps reach the one shared click listener. A tap flips that
 * entry's flag, marks the view as changed and repaints all slots through initView, so the caller's
 * own list carries the selection and getDates returns it.
 */
package com.syvinia.control.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvinia.R;
import com.syvinia.pojo.Dates;

import java.util.List;

/**
 * 预约日期选择视图
 */
public class DateChooseView extends RelativeLayout {
    /**
     * One week, day and month label per slot; the number suffix names the slot, which is filled
     * from list index suffix minus one, so tv1 shows entry 0 and tv7 shows entry 6.
     */
    private TextView choose_date_week_tv1,choose_date_day_tv1,choose_date_month_tv1;//第1个
    private TextView choose_date_week_tv2,choose_date_day_tv2,choose_date_month_tv2;//第2个
    private TextView choose_date_week_tv3,choose_date_day_tv3,choose_date_month_tv3;//第3个
    private TextView choose_date_week_tv4,choose_date_day_tv4,choose_date_month_tv4;//第4个
    private TextView choose_date_week_tv5,choose_date_day_tv5,choose_date_month_tv5;//第5个
    private TextView choose_date_week_tv6,choose_date_day_tv6,choose_date_month_tv6;//第6个
    private TextView choose_date_week_tv7,choose_date_day_tv7,choose_date_month_tv7;//第7个
    private Context context;
    /**
     * Starts false and turns true on the first tap of any slot. Nothing in this class sets it back
     * to false, so it records only that a tap happened since the view was built.
     */
    private boolean isChangeDate = false;//是否改变
    /**
     * The li layouts take the click listener and the outer background; the day_li layouts take the
     * inner background behind the day label. Both change together whenever a slot is repainted.
     */
    private LinearLayout choose_date_li1,choose_date_day_li1;
    private LinearLayout choose_date_li2,choose_date_day_li2;
    private LinearLayout choose_date_li3,choose_date_day_li3;
    private LinearLayout choose_date_li4,choose_date_day_li4;
    private LinearLayout choose_date_li5,choose_date_day_li5;
    private LinearLayout choose_date_li6,choose_date_day_li6;
    private LinearLayout choose_date_li7,choose_date_day_li7;
    /**
     * The caller's own list object is kept here, not a copy, so clicks write isChoose straight
     * into the caller's entries. It stays null until initView runs.
     */
    private List<Dates> dateList;//日期集合
    /**
     * This two-argument constructor is the one the framework uses when the view is declared in an
     * XML layout. Child views are not attached yet at this point, so the lookups wait for
     * onFinishInflate.
     */
    public DateChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    @Override
    protected void onFinishInflate() {
        // The superclass call comes first, then the lookups, since the children are only reachable
        // once inflation has finished.
        super.onFinishInflate();
        // Every view field stays null until this returns, so initView, bindListener and any tap
        // must come after inflation.
        registView();
    }

    /**
     * Finds each slot's parts by id among this view's descendants. Each id must exist in the
     * inflated layout; findViewById returns null for an id it does not find, and a later call on
     * that field then throws.
     */
    private void registView(){
        // The seven outer layouts, which bindListener later wires to the click listener.
        choose_date_li1 = (LinearLayout)findViewById(R.id.choose_date_li1);
        choose_date_li2 = (LinearLayout)findViewById(R.id.choose_date_li2);
        choose_date_li3 = (LinearLayout)findViewById(R.id.choose_date_li3);
        choose_date_li4 = (LinearLayout)findViewById(R.id.choose_date_li4);
        choose_date_li5 = (LinearLayout)findViewById(R.id.choose_date_li5);
        choose_date_li6 = (LinearLayout)findViewById(R.id.choose_date_li6);
        choose_date_li7 = (LinearLayout)findViewById(R.id.choose_date_li7);
        // Week labels, the first of the three texts per slot.
        choose_date_week_tv1 = (TextView)findViewById(R.id.choose_date_week_tv1);
        choose_date_week_tv2 = (TextView)findViewById(R.id.choose_date_week_tv2);
        choose_date_week_tv3 = (TextView)findViewById(R.id.choose_date_week_tv3);
        choose_date_week_tv4 = (TextView)findViewById(R.id.choose_date_week_tv4);
        choose_date_week_tv5 = (TextView)findViewById(R.id.choose_date_week_tv5);
        choose_date_week_tv6 = (TextView)findViewById(R.id.choose_date_week_tv6);
        choose_date_week_tv7 = (TextView)findViewById(R.id.choose_date_week_tv7);

        // Day layouts sit inside the slots and carry the inner background; the day labels follow
        // them.
        choose_date_day_li1 = (LinearLayout)findViewById(R.id.choose_date_day_li1);
        choose_date_day_li2 = (LinearLayout)findViewById(R.id.choose_date_day_li2);
        choose_date_day_li3 = (LinearLayout)findViewById(R.id.choose_date_day_li3);
        choose_date_day_li4 = (LinearLayout)findViewById(R.id.choose_date_day_li4);
        choose_date_day_li5 = (LinearLayout)findViewById(R.id.choose_date_day_li5);
        choose_date_day_li6 = (LinearLayout)findViewById(R.id.choose_date_day_li6);
        choose_date_day_li7 = (LinearLayout)findViewById(R.id.choose_date_day_li7);
        choose_date_day_tv1 = (TextView)findViewById(R.id.choose_date_day_tv1);
        choose_date_day_tv2 = (TextView)findViewById(R.id.choose_date_day_tv2);
        choose_date_day_tv3 = (TextView)findViewById(R.id.choose_date_day_tv3);
        choose_date_day_tv4 = (TextView)findViewById(R.id.choose_date_day_tv4);
        choose_date_day_tv5 = (TextView)findViewById(R.id.choose_date_day_tv5);
        choose_date_day_tv6 = (TextView)findViewById(R.id.choose_date_day_tv6);
        choose_date_day_tv7 = (TextView)findViewById(R.id.choose_date_day_tv7);

        // Month labels, the last of the three texts per slot.
        choose_date_month_tv1 = (TextView)findViewById(R.id.choose_date_month_tv1);
        choose_date_month_tv2 = (TextView)findViewById(R.id.choose_date_month_tv2);
        choose_date_month_tv3 = (TextView)findViewById(R.id.choose_date_month_tv3);
        choose_date_month_tv4 = (TextView)findViewById(R.id.choose_date_month_tv4);
        choose_date_month_tv5 = (TextView)findViewById(R.id.choose_date_month_tv5);
        choose_date_month_tv6 = (TextView)findViewById(R.id.choose_date_month_tv6);
        choose_date_month_tv7 = (TextView)findViewById(R.id.choose_date_month_tv7);
    }

    /**
     * Hooks the one shared listener onto all seven outer layouts; the listener tells slots apart
     * by view id. Call it only after initView has stored a list of at least seven entries, because
     * a tap reads dateList directly and a null or shorter list makes it throw.
     */
    public void bindListener(){
        // Only these seven layouts get the listener, so taps on the day layouts or the labels
        // alone are handled by whatever their parent does with the event.
        choose_date_li1.setOnClickListener(chooseDateListener);
        choose_date_li2.setOnClickListener(chooseDateListener);
        choose_date_li3.setOnClickListener(chooseDateListener);
        choose_date_li4.setOnClickListener(chooseDateListener);
        choose_date_li5.setOnClickListener(chooseDateListener);
        choose_date_li6.setOnClickListener(chooseDateListener);
        choose_date_li7.setOnClickListener(chooseDateListener);
    }

    /**
     * Reports whether any tap happened. It does not compare the flags with the ones first passed
     * in, so tapping one slot twice, which restores its old state, still returns true.
     */
    public boolean isChangeDateView(){
        return isChangeDate;
    }

    /**
     * Repaints all seven slots from the list. Each entry's flag picks one of two looks, and then
     * the getters fill the three labels. The caller uses it for the first draw, and the click
     * listener calls it again after every toggle.
     */
    public void initView(List<Dates> dateList){
        // The list is stored before the check, so a null or empty list still replaces the old
        // reference, and later taps or getDates see it.
        this.dateList = dateList;
        // A null or empty list leaves labels and colors as they were. Any non-empty list is read
        // at indices 0 to 6, so it needs at least seven entries; with three entries, slots 1 to 3
        // are painted and then get(3) throws IndexOutOfBoundsException. Entries past the seventh
        // are ignored.
        if(dateList != null && dateList.size() >0){
            // Chosen look: the lan drawables on both layouts, week and month text in
            // common_lan_bg, and day text in common_white.
            if(dateList.get(0).isChoose()){
                choose_date_li1.setBackgroundResource(R.drawable.choose_date_lan_bg);
                choose_date_week_tv1.setTextColor(getResources().getColor(R.color.common_lan_bg));
                choose_date_day_li1.setBackgroundResource(R.drawable.choose_date_lan2_bg);
                choose_date_day_tv1.setTextColor(getResources().getColor(R.color.common_white));
                choose_date_month_tv1.setTextColor(getResources().getColor(R.color.common_lan_bg));
            }else{
                choose_date_li1.setBackgroundResource(R.drawable.choose_date_hui_bg);
                choose_date_week_tv1.setTextColor(getResources().getColor(R.color.common_gray));
                choose_date_day_li1.setBackgroundResource(R.drawable.choose_date_hui2_bg);
                choose_date_day_tv1.setTextColor(getResources().getColor(R.color.common_gray));
                choose_date_month_tv1.setTextColor(getResources().getColor(R.color.common_gray));
            }
            // Slots 2 to 7 repeat the same two looks for indices 1 to 6; the flags are
            // independent, so any mix of chosen and unchosen slots is drawn as given.
            if(dateList.get(1).isChoose()){
                choose_date_li2.setBackgroundResource(R.drawable.choose_date_lan_bg);
                choose_date_week_tv2.setTextColor(getResources().getColor(R.color.common_lan_bg));
                choose_date_day_li2.setBackgroundResource(R.drawable.choose_date_lan2_bg);
                choose_date_day_tv2.setTextColor(getResources().getColor(R.color.common_white));
                choose_date_month_tv2.setTextColor(getResources().getColor(R.color.common_lan_bg));
            }else{
                choose_date_li2.setBackgroundResource(R.drawable.choose_date_hui_bg);
                choose_date_week_tv2.setTextColor(getResources().getColor(R.color.common_gray));
                choose_date_day_li2.setBackgroundResource(R.drawable.choose_date_hui2_bg);
                choose_date_day_tv2.setTextColor(getResources().getColor(R.color.common_gray));
                choose_date_month_tv2.setTextColor(getResources().getColor(R.color.common_gray));
            }
            if(dateList.get(2).isChoose()){
                choose_date_li3.setBackgroundResource(R.drawable.choose_date_lan_bg);
                choose_date_week_tv3.setTextColor(getResources().getColor(R.color.common_lan_bg));
                choose_date_day_li3.setBackgroundResource(R.drawable.choose_date_lan2_bg);
                choose_date_day_tv3.setTextColor(getResources().getColor(R.color.common_white));
                choose_date_month_tv3.setTextColor(getResources().getColor(R.color.common_lan_bg));
            }else{
                choose_date_li3.setBackgroundResource(R.drawable.choose_date_hui_bg);
                choose_date_week_tv3.setTextColor(getResources().getColor(R.color.common_gray));
                choose_date_day_li3.setBackgroundResource(R.drawable.choose_date_hui2_bg);
                choose_date_day_tv3.setTextColor(getResources().getColor(R.color.common_gray));
                choose_date_month_tv3.setTextColor(getResources().getColor(R.color.common_gray));
            }
            if(dateList.get(3).isChoose()){
                choose_date_li4.setBackgroundResource(R.drawable.choose_date_lan_bg);
                choose_date_week_tv4.setTextColor(getResources().getColor(R.color.common_lan_bg));
                choose_date_day_li4.setBackgroundResource(R.drawable.choose_date_lan2_bg);
                choose_date_day_tv4.setTextColor(getResources().getColor(R.color.common_white));
                choose_date_month_tv4.setTextColor(getResources().getColor(R.color.common_lan_bg));
            }else{
                choose_date_li4.setBackgroundResource(R.drawable.choose_date_hui_bg);
                choose_date_week_tv4.setTextColor(getResources().getColor(R.color.common_gray));
                choose_date_day_li4.setBackgroundResource(R.drawable.choose_date_hui2_bg);
                choose_date_day_tv4.setTextColor(getResources().getColor(R.color.common_gray));
                choose_date_month_tv4.setTextColor(getResources().getColor(R.color.common_gray));
            }
            if(dateList.get(4).isChoose()){
                choose_date_li5.setBackgroundResource(R.drawable.choose_date_lan_bg);
                choose_date_week_tv5.setTextColor(getResources().getColor(R.color.common_lan_bg));
                choose_date_day_li5.setBackgroundResource(R.drawable.choose_date_lan2_bg);
                choose_date_day_tv5.setTextColor(getResources().getColor(R.color.common_white));
                choose_date_month_tv5.setTextColor(getResources().getColor(R.color.common_lan_bg));
            }else{
                choose_date_li5.setBackgroundResource(R.drawable.choose_date_hui_bg);
                choose_date_week_tv5.setTextColor(getResources().getColor(R.color.common_gray));
                choose_date_day_li5.setBackgroundResource(R.drawable.choose_date_hui2_bg);
                choose_date_day_tv5.setTextColor(getResources().getColor(R.color.common_gray));
                choose_date_month_tv5.setTextColor(getResources().getColor(R.color.common_gray));
            }
            if(dateList.get(5).isChoose()){
                choose_date_li6.setBackgroundResource(R.drawable.choose_date_lan_bg);
                choose_date_week_tv6.setTextColor(getResources().getColor(R.color.common_lan_bg));
                choose_date_day_li6.setBackgroundResource(R.drawable.choose_date_lan2_bg);
                choose_date_day_tv6.setTextColor(getResources().getColor(R.color.common_white));
                choose_date_month_tv6.setTextColor(getResources().getColor(R.color.common_lan_bg));
            }else{
                choose_date_li6.setBackgroundResource(R.drawable.choose_date_hui_bg);
                choose_date_week_tv6.setTextColor(getResources().getColor(R.color.common_gray));
                choose_date_day_li6.setBackgroundResource(R.drawable.choose_date_hui2_bg);
                choose_date_day_tv6.setTextColor(getResources().getColor(R.color.common_gray));
                choose_date_month_tv6.setTextColor(getResources().getColor(R.color.common_gray));
            }
            // The last slot reads index 6, which is the highest index touched and the reason seven
            // entries are the minimum.
            if(dateList.get(6).isChoose()){
                choose_date_li7.setBackgroundResource(R.drawable.choose_date_lan_bg);
                choose_date_week_tv7.setTextColor(getResources().getColor(R.color.common_lan_bg));
                choose_date_day_li7.setBackgroundResource(R.drawable.choose_date_lan2_bg);
                choose_date_day_tv7.setTextColor(getResources().getColor(R.color.common_white));
                choose_date_month_tv7.setTextColor(getResources().getColor(R.color.common_lan_bg));
            }else{
                choose_date_li7.setBackgroundResource(R.drawable.choose_date_hui_bg);
                choose_date_week_tv7.setTextColor(getResources().getColor(R.color.common_gray));
                choose_date_day_li7.setBackgroundResource(R.drawable.choose_date_hui2_bg);
                choose_date_day_tv7.setTextColor(getResources().getColor(R.color.common_gray));
                choose_date_month_tv7.setTextColor(getResources().getColor(R.color.common_gray));
            }
            // Text is set after all the colors and runs on every call, so each repaint also
            // reloads the labels from the current entries, not only the slot that was tapped.
            choose_date_week_tv1.setText(dateList.get(0).getWeek());
            choose_date_day_tv1.setText(dateList.get(0).getDay());
            choose_date_month_tv1.setText(dateList.get(0).getMonth());
            choose_date_week_tv2.setText(dateList.get(1).getWeek());
            choose_date_day_tv2.setText(dateList.get(1).getDay());
            choose_date_month_tv2.setText(dateList.get(1).getMonth());
            choose_date_week_tv3.setText(dateList.get(2).getWeek());
            choose_date_day_tv3.setText(dateList.get(2).getDay());
            choose_date_month_tv3.setText(dateList.get(2).getMonth());
            choose_date_week_tv4.setText(dateList.get(3).getWeek());
            choose_date_day_tv4.setText(dateList.get(3).getDay());
            choose_date_month_tv4.setText(dateList.get(3).getMonth());
            choose_date_week_tv5.setText(dateList.get(4).getWeek());
            choose_date_day_tv5.setText(dateList.get(4).getDay());
            choose_date_month_tv5.setText(dateList.get(4).getMonth());
            choose_date_week_tv6.setText(dateList.get(5).getWeek());
            choose_date_day_tv6.setText(dateList.get(5).getDay());
            choose_date_month_tv6.setText(dateList.get(5).getMonth());
            choose_date_week_tv7.setText(dateList.get(6).getWeek());
            choose_date_day_tv7.setText(dateList.get(6).getDay());
            choose_date_month_tv7.setText(dateList.get(6).getMonth());
        }
    }

    /**
     * Returns the same list object last given to initView, so the isChoose flags reflect every tap
     * so far. It is null if initView has not run.
     */
    public List<Dates> getDates(){
        return dateList;
    }
    /**
     * 点击某时间天
     */
    private View.OnClickListener chooseDateListener = new OnClickListener() {
        // The case for the tapped id flips that entry's flag and paints its slot, and initView
        // then redraws everything. Slots are not exclusive: choosing one never clears another.
        public void onClick(View v) {
            // Set before the switch, so a view whose id matches no case still counts as a change.
            isChangeDate = true;
            switch (v.getId()) {
                case R.id.choose_date_li1:
                    // Slot 1 uses index 0. Example: if entry 0 is chosen, a tap paints slot 1 with
                    // the hui look and sets the flag false; a second tap paints the lan look and
                    // sets it true again.
                    if(dateList.get(0).isChoose()){
                        choose_date_li1.setBackgroundResource(R.drawable.choose_date_hui_bg);
                        choose_date_week_tv1.setTextColor(getResources().getColor(R.color.common_gray));
                        choose_date_day_li1.setBackgroundResource(R.drawable.choose_date_hui2_bg);
                        choose_date_day_tv1.setTextColor(getResources().getColor(R.color.common_gray));
                        choose_date_month_tv1.setTextColor(getResources().getColor(R.color.common_gray));
                        // The flag goes into the caller's entry, which both the repaint below and
                        // getDates read.
                        dateList.get(0).setChoose(false);
                    }else{
                        choose_date_li1.setBackgroundResource(R.drawable.choose_date_lan_bg);
                        choose_date_week_tv1.setTextColor(getResources().getColor(R.color.common_lan_bg));
                        choose_date_day_li1.setBackgroundResource(R.drawable.choose_date_lan2_bg);
                        choose_date_day_tv1.setTextColor(getResources().getColor(R.color.common_white));
                        choose_date_month_tv1.setTextColor(getResources().getColor(R.color.common_lan_bg));
                        // The chosen state is stored the same way, so the final initView call
                        // draws this slot with the lan look again.
                        dateList.get(0).setChoose(true);
                    }
                    // Each case ends in break so that only the tapped slot is flipped; without it
                    // the next slot would also toggle.
                    break;
                // Cases 2 to 7 mirror case 1, each using the list index one less than its slot
                // number.
                case R.id.choose_date_li2:
                    if(dateList.get(1).isChoose()){
                        choose_date_li2.setBackgroundResource(R.drawable.choose_date_hui_bg);
                        choose_date_week_tv2.setTextColor(getResources().getColor(R.color.common_gray));
                        choose_date_day_li2.setBackgroundResource(R.drawable.choose_date_hui2_bg);
                        choose_date_day_tv2.setTextColor(getResources().getColor(R.color.common_gray));
                        choose_date_month_tv2.setTextColor(getResources().getColor(R.color.common_gray));
                        dateList.get(1).setChoose(false);
                    }else{
                        choose_date_li2.setBackgroundResource(R.drawable.choose_date_lan_bg);
                        choose_date_week_tv2.setTextColor(getResources().getColor(R.color.common_lan_bg));
                        choose_date_day_li2.setBackgroundResource(R.drawable.choose_date_lan2_bg);
                        choose_date_day_tv2.setTextColor(getResources().getColor(R.color.common_white));
                        choose_date_month_tv2.setTextColor(getResources().getColor(R.color.common_lan_bg));
                        dateList.get(1).setChoose(true);
                    }
                    break;
                case R.id.choose_date_li3:
                    if(dateList.get(2).isChoose()){
                        choose_date_li3.setBackgroundResource(R.drawable.choose_date_hui_bg);
                        choose_date_week_tv3.setTextColor(getResources().getColor(R.color.common_gray));
                        choose_date_day_li3.setBackgroundResource(R.drawable.choose_date_hui2_bg);
                        choose_date_day_tv3.setTextColor(getResources().getColor(R.color.common_gray));
                        choose_date_month_tv3.setTextColor(getResources().getColor(R.color.common_gray));
                        dateList.get(2).setChoose(false);
                    }else{
                        choose_date_li3.setBackgroundResource(R.drawable.choose_date_lan_bg);
                        choose_date_week_tv3.setTextColor(getResources().getColor(R.color.common_lan_bg));
                        choose_date_day_li3.setBackgroundResource(R.drawable.choose_date_lan2_bg);
                        choose_date_day_tv3.setTextColor(getResources().getColor(R.color.common_white));
                        choose_date_month_tv3.setTextColor(getResources().getColor(R.color.common_lan_bg));
                        dateList.get(2).setChoose(true);
                    }
                    break;
                case R.id.choose_date_li4:
                    if(dateList.get(3).isChoose()){
                        choose_date_li4.setBackgroundResource(R.drawable.choose_date_hui_bg);
                        choose_date_week_tv4.setTextColor(getResources().getColor(R.color.common_gray));
                        choose_date_day_li4.setBackgroundResource(R.drawable.choose_date_hui2_bg);
                        choose_date_day_tv4.setTextColor(getResources().getColor(R.color.common_gray));
                        choose_date_month_tv4.setTextColor(getResources().getColor(R.color.common_gray));
                        dateList.get(3).setChoose(false);
                    }else{
                        choose_date_li4.setBackgroundResource(R.drawable.choose_date_lan_bg);
                        choose_date_week_tv4.setTextColor(getResources().getColor(R.color.common_lan_bg));
                        choose_date_day_li4.setBackgroundResource(R.drawable.choose_date_lan2_bg);
                        choose_date_day_tv4.setTextColor(getResources().getColor(R.color.common_white));
                        choose_date_month_tv4.setTextColor(getResources().getColor(R.color.common_lan_bg));
                        dateList.get(3).setChoose(true);
                    }
                    break;
                case R.id.choose_date_li5:
                    if(dateList.get(4).isChoose()){
                        choose_date_li5.setBackgroundResource(R.drawable.choose_date_hui_bg);
                        choose_date_week_tv5.setTextColor(getResources().getColor(R.color.common_gray));
                        choose_date_day_li5.setBackgroundResource(R.drawable.choose_date_hui2_bg);
                        choose_date_day_tv5.setTextColor(getResources().getColor(R.color.common_gray));
                        choose_date_month_tv5.setTextColor(getResources().getColor(R.color.common_gray));
                        dateList.get(4).setChoose(false);
                    }else{
                        choose_date_li5.setBackgroundResource(R.drawable.choose_date_lan_bg);
                        choose_date_week_tv5.setTextColor(getResources().getColor(R.color.common_lan_bg));
                        choose_date_day_li5.setBackgroundResource(R.drawable.choose_date_lan2_bg);
                        choose_date_day_tv5.setTextColor(getResources().getColor(R.color.common_white));
                        choose_date_month_tv5.setTextColor(getResources().getColor(R.color.common_lan_bg));
                        dateList.get(4).setChoose(true);
                    }
                    break;
                case R.id.choose_date_li6:
                    if(dateList.get(5).isChoose()){
                        choose_date_li6.setBackgroundResource(R.drawable.choose_date_hui_bg);
                        choose_date_week_tv6.setTextColor(getResources().getColor(R.color.common_gray));
                        choose_date_day_li6.setBackgroundResource(R.drawable.choose_date_hui2_bg);
                        choose_date_day_tv6.setTextColor(getResources().getColor(R.color.common_gray));
                        choose_date_month_tv6.setTextColor(getResources().getColor(R.color.common_gray));
                        dateList.get(5).setChoose(false);
                    }else{
                        choose_date_li6.setBackgroundResource(R.drawable.choose_date_lan_bg);
                        choose_date_week_tv6.setTextColor(getResources().getColor(R.color.common_lan_bg));
                        choose_date_day_li6.setBackgroundResource(R.drawable.choose_date_lan2_bg);
                        choose_date_day_tv6.setTextColor(getResources().getColor(R.color.common_white));
                        choose_date_month_tv6.setTextColor(getResources().getColor(R.color.common_lan_bg));
                        dateList.get(5).setChoose(true);
                    }
                    break;
                // The last case flips index 6, matching the seventh outer layout.
                case R.id.choose_date_li7:
                    if(dateList.get(6).isChoose()){
                        choose_date_li7.setBackgroundResource(R.drawable.choose_date_hui_bg);
                        choose_date_week_tv7.setTextColor(getResources().getColor(R.color.common_gray));
                        choose_date_day_li7.setBackgroundResource(R.drawable.choose_date_hui2_bg);
                        choose_date_day_tv7.setTextColor(getResources().getColor(R.color.common_gray));
                        choose_date_month_tv7.setTextColor(getResources().getColor(R.color.common_gray));
                        dateList.get(6).setChoose(false);
                    }else{
                        choose_date_li7.setBackgroundResource(R.drawable.choose_date_lan_bg);
                        choose_date_week_tv7.setTextColor(getResources().getColor(R.color.common_lan_bg));
                        choose_date_day_li7.setBackgroundResource(R.drawable.choose_date_lan2_bg);
                        choose_date_day_tv7.setTextColor(getResources().getColor(R.color.common_white));
                        choose_date_month_tv7.setTextColor(getResources().getColor(R.color.common_lan_bg));
                        dateList.get(6).setChoose(true);
                    }
                    break;
            }
            // Repaints all seven slots from the flags just changed and reloads their labels, so
            // the screen matches every entry in the list, including any changed outside this view
            // since the last draw.
            initView(dateList);
        }
    };

}
