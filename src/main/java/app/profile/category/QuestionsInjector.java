/*
 * Sets three dependencies on the questions screen, each through its own setter: the category
 * adapter, the LoginComponent and the category presenter. Each method only forwards its argument.
 */
package app.profile.category;

import co.pelrivan.profile.features.questions.QuestionsActivity;
import app.profile.category.CategoryAdapter;
import common.LoginComponent;
import app.profile.category.CategoryPresenter;

public final class QuestionsInjector {

    public static void setCategoryAdapter(QuestionsActivity activity, CategoryAdapter instance) {
        activity.setCategoryAdapter(instance);
    }

    /**
     * The LoginComponent reaches the screen through setSession, whatever this method is called.
     */
    public static void setComponent(QuestionsActivity activity, LoginComponent instance) {
        activity.setSession(instance);
    }

    public static void setPresenter(QuestionsActivity activity, CategoryPresenter instance) {
        activity.setPresenter(instance);
    }
}
