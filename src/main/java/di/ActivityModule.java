/*
 * Builds the interview, section and question repositories and the login session with their
 * no-argument constructors; every call returns a new object, so two calls never share an instance
 * unless the caller keeps one and reuses it.
 */
package di;

import android.app.Application;

import app.interview2.InterviewRepository;
import app.interview2.QuestionRepository;
import app.interview2.SectionRepository;
import common.LoginComponent;

/**
 * The app-level module: the repositories and the login session the presenters are built from.
 */
public class ActivityModule {
    private final Application application;

    public ActivityModule(Application application) {
        this.application = application;
    }

    public InterviewRepository provideInterviewDataManager() {
        return new InterviewRepository();
    }

    public SectionRepository provideSectionDataManager() {
        return new SectionRepository();
    }

    public QuestionRepository provideDataManager() {
        return new QuestionRepository();
    }

    public LoginComponent provideSessionManager() {
        return new LoginComponent();
    }
}
