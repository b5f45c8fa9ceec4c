/*
 * Upload screen contract: completion and errors take the library's default strategy, while
 * progress updates skip the command queue.
 */
package com.norrobex.mvp.view;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

public interface UploadView extends MvpView {

    // выгрузка завершена
    void onUploaded();

    void onError(String msg);

    // обновление статуса
    @StateStrategyType(SkipStrategy.class)
    void onProgress(int progress);

    /**
     * Per-item counts are skipped too, so no stale count is replayed.
     */
    @StateStrategyType(SkipStrategy.class)
    void onSingleUploaded(int cur, int max);


}
