/*
 * Holds thirty level identifiers, DONUT_01 through DONUT_30 in ascending order, as one shared
 * constant list.
 */
package com.pririlia.connect.game;

import java.util.Arrays;
import java.util.List;

public class DonutLevels {
    /**
     * Arrays.asList returns a fixed-size list backed by an array: set and sort work and change it
     * for every user of the constant, while add or remove throw UnsupportedOperationException.
     */
    public static final List<String> LEVELS = Arrays.asList(  //java.util.Arrays.asList to initialize a Java List on a single line of code
            "DONUT_01",
            "DONUT_02",
            "DONUT_03",
            "DONUT_04",
            "DONUT_05",
            "DONUT_06",
            "DONUT_07",
            "DONUT_08",
            "DONUT_09",
            "DONUT_10",
            "DONUT_11",
            "DONUT_12",
            "DONUT_13",
            "DONUT_14",
            "DONUT_15",
            "DONUT_16",
            "DONUT_17",
            "DONUT_18",
            "DONUT_19",
            "DONUT_20",
            "DONUT_21",
            "DONUT_22",
            "DONUT_23",
            "DONUT_24",
            "DONUT_25",
            "DONUT_26",
            "DONUT_27",
            "DONUT_28",
            "DONUT_29",
            "DONUT_30"
    );
}
