/*
 * Callbacks through which BookReader reaches its screen: state, content root, cover, readiness and
 * errors.
 */
package velvitro.reader.reader.base.view;

public interface ReaderView {

    ReaderState getState();

    void setContentRoot(String contentRoot);

    void showCover(String href);

    void onBookReady();

    void showError(String message);

    void onResourceError();
}
