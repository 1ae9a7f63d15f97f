package app.activity;

/** A screen that shows and hides its busy indicator. */
public interface LoadingListener {
    void showLoading();

    void hideLoading();
}
