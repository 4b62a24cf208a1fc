package com.lordalia.stvgamesdk.plugin.module.addication.contract;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface AddictionContract {

    interface View {

    }

    /**
     * Only logout is declared; View and Model have no methods.
     */
    interface Presenter {

        void logout();
    }

    interface Model {

    }

}
