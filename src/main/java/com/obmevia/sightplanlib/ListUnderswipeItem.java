package com.obmevia.sightplanlib;


/**
 * Holds the nested types Swiper.
 */
public class ListUnderswipeItem {

    public interface Swiper {
            boolean isSwipeable();

            void swipe();
    }
}
