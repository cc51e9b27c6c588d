package ly.img.android.pesdk.ui.widgets;


import ly.img.android.pesdk.utils.ThreadUtils;

/** The init replay of UiStateMenu.ENTER_TOOL on the main thread. */
class $ImgLyTitleBar_EventAccessor$1 extends ThreadUtils.MainThreadRunnable {

    final ImgLyTitleBar titleBar;


    $ImgLyTitleBar_EventAccessor$1(ImgLyTitleBar titleBar) {
        super();
        this.titleBar = titleBar;
    }

    @Override
    public void run() {
        titleBar.onMenuStateEnter();
    }
}
