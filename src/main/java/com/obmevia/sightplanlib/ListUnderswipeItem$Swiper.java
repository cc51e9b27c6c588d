package com.obmevia.sightplanlib;

public interface ListUnderswipeItem$Swiper {
        boolean isSwipeable();

        void swipe();
}
