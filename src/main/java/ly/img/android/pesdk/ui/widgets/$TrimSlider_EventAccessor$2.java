package ly.img.android.pesdk.ui.widgets;


import ly.img.android.pesdk.utils.ThreadUtils;

/** The init replay of the video composition events on the main thread. */
class $TrimSlider_EventAccessor$2 extends ThreadUtils.MainThreadRunnable {

    final TrimSlider slider;


    $TrimSlider_EventAccessor$2(TrimSlider slider) {
        super();
        this.slider = slider;
    }

    @Override
    public void run() {
        slider.updateVideoList();
    }
}
