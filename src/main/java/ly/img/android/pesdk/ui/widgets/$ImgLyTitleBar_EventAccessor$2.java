package ly.img.android.pesdk.ui.widgets;


import ly.img.android.pesdk.utils.ThreadUtils;

/** The init replay of the leave-tool events on the main thread. */
class $ImgLyTitleBar_EventAccessor$2 extends ThreadUtils.MainThreadRunnable {

    final ImgLyTitleBar titleBar;


    $ImgLyTitleBar_EventAccessor$2(ImgLyTitleBar titleBar) {
        super();
        this.titleBar = titleBar;
    }

    @Override
    public void run() {
        titleBar.onMenuStateLeave();
    }
}
