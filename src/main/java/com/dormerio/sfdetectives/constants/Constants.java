/*
 * Holds the ordered layout resource IDs of the two welcome pager slides.
 */
package com.dormerio.sfdetectives.constants;

import com.dormerio.sfdetectives.R;

public class Constants {

    public static final int[] WELCOME_ACTIVITY_LAYOUTS = new int[] {R.layout.fragment_pager_slide_0 ,
            R.layout.fragment_pager_slide_1};

}
