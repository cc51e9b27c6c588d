package ly.img.android.pesdk.ui.widgets;


import ly.img.android.pesdk.utils.ThreadUtils;

/** The init replay of VideoState.PRESENTATION_TIME on the main thread. */
class $TrimSlider_EventAccessor$1 extends ThreadUtils.MainThreadRunnable {

    final TrimSlider slider;


    $TrimSlider_EventAccessor$1(TrimSlider slider) {
        super();
        this.slider = slider;
    }

    @Override
    public void run() {
        slider.onUpdateCurrentTime();
    }
}
