/*
 * Drives one hint TextView from the guide state in AppPreferences. Once the guide is marked shown
 * the view is hidden; otherwise it is shown with a count of unread guide steps. On first use it
 * builds the default step list from a string array and three images, saves that list back to the
 * preferences, and then renders it.
 */
package com.beldalin.gps.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.guide.GuideItem;
import com.ycyhe6gps.gps.R;

import java.util.ArrayList;

public class GuidePanel{
    private Context context;
    private TextView textView;
    private AppPreferences appState;
    public GuidePanel(Context context,TextView textView,AppPreferences appState){
        this.textView = textView;
        this.context = context;
        this.appState = appState;
    }


    public void updateVisibility(){
        if(appState.isGuideShown()){
            textView.setVisibility(View.GONE);
        }else{
            textView.setVisibility(View.VISIBLE);
            // The cast expects getGuideSteps to return an ArrayList or null.
            ArrayList<GuideItem>  guideItems = (ArrayList<GuideItem>) appState.getGuideSteps();

            if(guideItems != null && guideItems.size()>0){
                updateHintText(guideItems);
            }else{
                guideItems = new ArrayList<>();
                // Each step string is paired with the image at the same index, so guide_steps may
                // hold at most these three entries; every new item starts unread and takes its
                // index as third argument.
                int[] drawableIds = new int[]{R.mipmap.bg_guide_vehicles_assigned,R.mipmap.bg_guide_contract_signing,R.mipmap.bg_guide_punch_card};
                String[] steps  = context.getResources().getStringArray(R.array.guide_steps);

                for(int i=0;i<steps.length;i++){
                    GuideItem item = new GuideItem(steps[i],drawableIds[i],i,false);
                    guideItems.add(item);
                }
                appState.saveGuideSteps(guideItems);
                updateHintText(guideItems);


            }

        }
    }
    private void updateHintText(ArrayList<GuideItem> guideItemList){
        int finished = 0;
        int total = guideItemList.size();
        for(GuideItem item:guideItemList){
            if(item.isRead()){
                finished++;
            }
        }
        // Shows the "go" string while no step is read, else the count left: 3 steps with 1 read
        // shows "2", and 3 read shows "0".
        textView.setText(finished==0 ? context.getString(R.string.go) : (total-finished)+"");
    }
}
