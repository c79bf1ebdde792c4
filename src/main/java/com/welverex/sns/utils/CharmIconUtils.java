/*
 * Maps a numeric level string to a drawable resource id for a charm-level icon. getCharmIcon
 * rebuilds a 99-entry list on each call, where index i holds the icon for level i+1, then clamps
 * the parsed level into 1..99 before indexing. No state is shared between calls.
 */
package com.welverex.sns.utils;

import android.text.TextUtils;

import com.welverex.sns.R;

import java.util.ArrayList;
import java.util.List;

public class CharmIconUtils {
    /**
     * Returns 0 for a null or empty level. Otherwise the level must parse as an int:
     * Integer.parseInt is not guarded, so a value like "abc" or "7.5" throws NumberFormatException
     * to the caller.
     */
    public static Integer getCharmIcon(String level){
        // Built fresh on every call, and order matters: position 0 is level 1 and position 98 is
        // level 99, so inserting or reordering an entry shifts every level after it.
        List<Integer> images = new ArrayList<Integer>();

        images.add(R.mipmap.molive_icon_charm_lv_1);
        images.add(R.mipmap.molive_icon_charm_lv_2);
        images.add(R.mipmap.molive_icon_charm_lv_3);
        images.add(R.mipmap.molive_icon_charm_lv_4);
        images.add(R.mipmap.molive_icon_charm_lv_5);
        images.add(R.mipmap.molive_icon_charm_lv_6);
        images.add(R.mipmap.molive_icon_charm_lv_7);
        images.add(R.mipmap.molive_icon_charm_lv_8);
        images.add(R.mipmap.molive_icon_charm_lv_9);
        images.add(R.mipmap.molive_icon_charm_lv_10);
        images.add(R.mipmap.molive_icon_charm_lv_11);
        images.add(R.mipmap.molive_icon_charm_lv_12);
        images.add(R.mipmap.molive_icon_charm_lv_13);
        images.add(R.mipmap.molive_icon_charm_lv_14);
        images.add(R.mipmap.molive_icon_charm_lv_15);
        images.add(R.mipmap.molive_icon_charm_lv_16);
        images.add(R.mipmap.molive_icon_charm_lv_17);
        images.add(R.mipmap.molive_icon_charm_lv_18);
        images.add(R.mipmap.molive_icon_charm_lv_19);
        images.add(R.mipmap.molive_icon_charm_lv_20);
        images.add(R.mipmap.molive_icon_charm_lv_21);
        images.add(R.mipmap.molive_icon_charm_lv_22);
        images.add(R.mipmap.molive_icon_charm_lv_23);
        images.add(R.mipmap.molive_icon_charm_lv_24);
        images.add(R.mipmap.molive_icon_charm_lv_25);
        images.add(R.mipmap.molive_icon_charm_lv_26);
        images.add(R.mipmap.molive_icon_charm_lv_27);
        images.add(R.mipmap.molive_icon_charm_lv_28);
        images.add(R.mipmap.molive_icon_charm_lv_29);
        images.add(R.mipmap.molive_icon_charm_lv_30);
        images.add(R.mipmap.molive_icon_charm_lv_31);
        images.add(R.mipmap.molive_icon_charm_lv_32);
        images.add(R.mipmap.molive_icon_charm_lv_33);
        images.add(R.mipmap.molive_icon_charm_lv_34);
        images.add(R.mipmap.molive_icon_charm_lv_35);
        images.add(R.mipmap.molive_icon_charm_lv_36);
        images.add(R.mipmap.molive_icon_charm_lv_37);
        images.add(R.mipmap.molive_icon_charm_lv_38);
        images.add(R.mipmap.molive_icon_charm_lv_39);
        images.add(R.mipmap.molive_icon_charm_lv_40);
        images.add(R.mipmap.molive_icon_charm_lv_41);
        images.add(R.mipmap.molive_icon_charm_lv_42);
        images.add(R.mipmap.molive_icon_charm_lv_43);
        images.add(R.mipmap.molive_icon_charm_lv_44);
        images.add(R.mipmap.molive_icon_charm_lv_45);
        images.add(R.mipmap.molive_icon_charm_lv_46);
        images.add(R.mipmap.molive_icon_charm_lv_47);
        images.add(R.mipmap.molive_icon_charm_lv_48);
        images.add(R.mipmap.molive_icon_charm_lv_49);
        images.add(R.mipmap.molive_icon_charm_lv_50);
        images.add(R.mipmap.molive_icon_charm_lv_51);
        images.add(R.mipmap.molive_icon_charm_lv_52);
        images.add(R.mipmap.molive_icon_charm_lv_53);
        images.add(R.mipmap.molive_icon_charm_lv_54);
        images.add(R.mipmap.molive_icon_charm_lv_55);
        images.add(R.mipmap.molive_icon_charm_lv_56);
        images.add(R.mipmap.molive_icon_charm_lv_57);
        images.add(R.mipmap.molive_icon_charm_lv_58);
        images.add(R.mipmap.molive_icon_charm_lv_59);
        images.add(R.mipmap.molive_icon_charm_lv_60);
        images.add(R.mipmap.molive_icon_charm_lv_61);
        images.add(R.mipmap.molive_icon_charm_lv_62);
        images.add(R.mipmap.molive_icon_charm_lv_63);
        images.add(R.mipmap.molive_icon_charm_lv_64);
        images.add(R.mipmap.molive_icon_charm_lv_65);
        images.add(R.mipmap.molive_icon_charm_lv_66);
        images.add(R.mipmap.molive_icon_charm_lv_67);
        images.add(R.mipmap.molive_icon_charm_lv_68);
        images.add(R.mipmap.molive_icon_charm_lv_69);
        images.add(R.mipmap.molive_icon_charm_lv_70);
        images.add(R.mipmap.molive_icon_charm_lv_71);
        images.add(R.mipmap.molive_icon_charm_lv_72);
        images.add(R.mipmap.molive_icon_charm_lv_73);
        images.add(R.mipmap.molive_icon_charm_lv_74);
        images.add(R.mipmap.molive_icon_charm_lv_75);
        images.add(R.mipmap.molive_icon_charm_lv_76);
        images.add(R.mipmap.molive_icon_charm_lv_77);
        images.add(R.mipmap.molive_icon_charm_lv_78);
        images.add(R.mipmap.molive_icon_charm_lv_79);
        images.add(R.mipmap.molive_icon_charm_lv_80);
        images.add(R.mipmap.molive_icon_charm_lv_81);
        images.add(R.mipmap.molive_icon_charm_lv_82);
        images.add(R.mipmap.molive_icon_charm_lv_83);
        images.add(R.mipmap.molive_icon_charm_lv_84);
        images.add(R.mipmap.molive_icon_charm_lv_85);
        images.add(R.mipmap.molive_icon_charm_lv_86);
        images.add(R.mipmap.molive_icon_charm_lv_87);
        images.add(R.mipmap.molive_icon_charm_lv_88);
        images.add(R.mipmap.molive_icon_charm_lv_89);
        images.add(R.mipmap.molive_icon_charm_lv_90);
        images.add(R.mipmap.molive_icon_charm_lv_91);
        images.add(R.mipmap.molive_icon_charm_lv_92);
        images.add(R.mipmap.molive_icon_charm_lv_93);
        images.add(R.mipmap.molive_icon_charm_lv_94);
        images.add(R.mipmap.molive_icon_charm_lv_95);
        images.add(R.mipmap.molive_icon_charm_lv_96);
        images.add(R.mipmap.molive_icon_charm_lv_97);
        images.add(R.mipmap.molive_icon_charm_lv_98);
        images.add(R.mipmap.molive_icon_charm_lv_99);

        // Stays 0 when level is null or empty, since none of the branches below run.
        Integer result=0;

        if (!TextUtils.isEmpty(level)) {
            // Levels of 0 or below fall back to the first entry, so "0" and "-3" both give the
            // level-1 icon.
            if (Integer.parseInt(level) <= 0) {
                result = images.get(0);
            }
            // Anything above 99 uses the last icon directly, so "150" gives the level-99 icon
            // instead of indexing past the end of the list.
            if (Integer.parseInt(level) > 99) {
                result = R.mipmap.molive_icon_charm_lv_99;
            }
            // The three checks cover every int exactly once, so only one of them assigns result.
            // The string is parsed again in each one, but the outcome is the same each time.
            if (Integer.parseInt(level) <= 99 && Integer.parseInt(level) > 0) {
                // The 1-based level becomes a 0-based index: "5" reads images.get(4), the level-5
                // icon, and "99" reads index 98.
                result = images.get(Integer.parseInt(level) - 1);
            }
        }

        return result;
    }
}
