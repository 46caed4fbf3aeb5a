package com.beldalin.gps.logon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.beldalin.gps.Driver;
import com.ycyhe6gps.gps.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectProvinceActivityTest {

    @Test
    public void aTappedProvinceGoesBackToTheCaller() {
        SelectProvinceActivity picker = Robolectric.buildActivity(SelectProvinceActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        GridView grid = picker.findViewById(R.id.gridview_select_regName);
        TextView cell = grid.getChildAt(1).findViewById(R.id.tv_province_item);
        String province = picker.getResources().getStringArray(R.array.province_short_names)[1];
        assertEquals(province, cell.getText().toString());
        assertTrue(Driver.onScreen(cell));

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(province, shadowOf(picker).getResultIntent().getStringExtra("RegTag"));
    }
}
