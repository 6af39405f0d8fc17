/*
 * Wires presenters, adapters and a session manager into the app's activities through the Dagger
 * library. A caller builds the component with Builder.setModule and build, asks it for a
 * subcomponent with newActivitySubcomponent, and then calls inject with an activity.
 * ActivityComponentImpl owns the ActivityModule and 23 lazily filled, cached presenter providers,
 * and SwitchingProvider chooses which presenter constructor to run by a numeric id.
 * ActivityInjectorImpl sends each inject overload to a helper that passes a cached presenter, a
 * new adapter or a module-supplied object to that activity's static injector method.
 */
package di;

import co.pelrivan.androidqa.features.entercode.EnterCodeActivity;
import co.pelrivan.androidqa.features.entercode.EnterCodeActivityInjector;
import co.pelrivan.androidqa.features.faq.FaqActivity;
import co.pelrivan.androidqa.features.gdpr.GdprActivity;
import co.pelrivan.androidqa.features.imagezoom.ImageZoomActivity;
import co.pelrivan.androidqa.features.interview.alreadyfinish.AlreadyFinishedActivity;
import co.pelrivan.androidqa.features.interview.checkingnetwork.CheckingNetworkActivity;
import co.pelrivan.androidqa.features.interview.continues.ContinueActivity;
import co.pelrivan.androidqa.features.interview.continues.ContinueActivityInjector;
import co.pelrivan.androidqa.features.interview.finished.CustomFinishedActivity;
import co.pelrivan.androidqa.features.interview.finished.FinishedActivity;
import co.pelrivan.androidqa.features.interview.ftq.howto.FtqHowToActivity;
import co.pelrivan.androidqa.features.interview.mcq.answerstatus.McqAnswerStatusActivity;
import co.pelrivan.androidqa.features.interview.mcq.howto.McqHowToActivity;
import co.pelrivan.androidqa.features.interview.mcq.info.McqInfoActivity;
import co.pelrivan.androidqa.features.interview.mcq.test.NonSectionMcqTestActivity;
import co.pelrivan.androidqa.features.interview.ratingscale.howto.RatingScaleHowToActivity;
import co.pelrivan.androidqa.features.interview.ratingscale.info.RatingScaleInfoActivity;
import co.pelrivan.androidqa.features.interview.ratingscale.sample.SampleQuestionTestActivity;
import co.pelrivan.androidqa.features.interview.section.info.SectionInfoActivity;
import co.pelrivan.androidqa.features.interview.section.mcq.answerstatus.SectionMcqAnswerStatusActivity;
import co.pelrivan.androidqa.features.interview.section.mcq.info.SectionMcqInfoActivity;
import co.pelrivan.androidqa.features.interview.section.mcq.singletest.NonSectionSingleMcqTestActivity;
import co.pelrivan.androidqa.features.interview.section.mcq.singletest.SingleMcqTestActivity;
import co.pelrivan.androidqa.features.interview.section.mcq.test.SectionMcqTestActivity;
import co.pelrivan.androidqa.features.interview.section.rating.SectionRatingScaleInfoActivity;
import co.pelrivan.androidqa.features.interview.section.reference.SectionReferenceActivity;
import co.pelrivan.androidqa.features.interview.section.status.SectionStatusActivity;
import co.pelrivan.androidqa.features.interview.section.status.SectionStatusInjector;
import co.pelrivan.androidqa.features.interview.section.video.info.SectionVideoInfoActivity;
import co.pelrivan.androidqa.features.interview.video.checkingdevice.CheckingDeviceActivity;
import co.pelrivan.androidqa.features.interview.video.checkingdevice.error.CheckingDeviceErrorActivity;
import co.pelrivan.androidqa.features.interview.video.howto.VideoHowToActivity;
import co.pelrivan.androidqa.features.interview.video.info.VideoInfoActivity;
import co.pelrivan.androidqa.features.interview.video.instruction.VideoInstructionActivity;
import co.pelrivan.androidqa.features.interview.video.preview.VideoPreviewActivity;
import co.pelrivan.androidqa.features.interview.video.question.VideoQuestionActivity;
import co.pelrivan.androidqa.features.interview.video.record.VideoRecordActivity;
import co.pelrivan.androidqa.features.interview.video.upload.VideoUploadInfoActivity;
import co.pelrivan.androidqa.features.intro.IntroActivity;
import co.pelrivan.androidqa.features.intro.IntroActivityInjector;
import co.pelrivan.androidqa.features.jobdescription.JobDescriptionActivity;
import co.pelrivan.androidqa.features.learnmore.LearnMoreActivity;
import co.pelrivan.androidqa.features.queue.QueueActivity;
import co.pelrivan.androidqa.features.register.RegisterActivity;
import co.pelrivan.androidqa.features.register.RegisterProfileActivity;
import co.pelrivan.androidqa.features.branotec.BranoTecActivity;

import co.pelrivan.androidqa.features.interview.section.info.CheatsheetDownloadInfoAdapter;
import app.cheatsheet.CheatSheetPresenter;
import app.cheatsheet.SectionInfoBridge;
import app.interview.InterviewStartPresenter;
import app.interview.McqInfoInjector;
import app.interview.code.InterviewCodePresenter;
import app.interview.presenter.VideoInfoInjector;
import app.interview.reference.SectionReferenceNavigator;
import app.interview3.MvpActivity;
import app.interview3.VideoCompressActivity;
import app.interview5.VideoPreviewInjector;
import app.practice.PracticePresenter;
import app.practice.VideoRecordInjector;
import app.question.QuestionListAdapter;
import app.question.VideoUploadInfoInjector;
import app.question2.McqAnswerStatusInjector;
import app.question2.QuestionAdapter;
import app.section.presenter.SectionPresenter;
import app.section.presenter.VideoInstructionInjector;
import checkingdevice.CheckingDeviceInjector;
import checkingdevice.CheckingPresenter;
import checkingnetwork.CheckingNetworkInjector;
import dagger.internal.DoubleCheck;
import gdpr.GdprActivityInjector;
import dagger.internal.Preconditions;
import ftqhowto.FtqHowToInjector;
import interview.QueueInjector;
import interview.mvp.SectionRatingScaleInfoInjector;
import interview2.RegisterInjector;
import interview2.RegisterProfileInjector;
import mcqhowto.McqHowToInjector;
import mcqtest.NonSectionMcqTestInjector;
import answer.QuestionPresenter;
import presenter.ProfilePresenter;
import presenter.SectionMcqAnswerStatusInjector;
import quiz.sample.SampleQuestionInjector;
import quiz.sample.SampleQuestionPresenter;
import ratingscale.inject.RatingScaleHowToInjector;
import ratingscaleinfo.RatingScaleInfoInjector;
import section.VideoQuestionInjector;
import sectionmcqinfo.SectionMcqInfoInjector;
import sectionmcqtest.SectionMcqTestInjector;
import sectionvideoinfo.SectionVideoInfoInjector;
import singletest.NonSectionSingleMcqTestInjector;
import singletest.SingleMcqTestInjector;
import subcomponent.ActivitySubcomponentModule;
import summary.SectionAdapter;
import branotec.inject.BranoTecInjector;
import branotec.inject.BranoTecPresenter;

import javax.inject.Provider;

/**
 * Entry point for building the activity component. Its only public member is the static builder
 * method, and every object graph is reached through the Builder it returns.
 */
public final class DaggerActivityComponent {
    /**
     * Returns a new Builder on every call, so separate builders share no module and no cached
     * presenters.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the single required ActivityModule before build creates the component that owns it.
     */
    public static final class Builder {
        /**
         * Stays null until setModule is called, and build checks for that.
         */
        private ActivityModule module;

        private Builder() {
        }

        /**
         * Rejects a null module at once with a NullPointerException. A second call replaces the
         * first module and returns the same builder so calls can be chained.
         */
        public Builder setModule(ActivityModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * Throws IllegalStateException if setModule was never called. Each call creates a new
         * ActivityComponentImpl with its own presenter caches. For example, calling build twice on
         * one builder gives two components that share the module but hold separate
         * QuestionPresenter instances.
         */
        public ActivityComponent2 build() {
            Preconditions.checkBuilderRequirement(this.module, ActivityModule.class);
            return new ActivityComponentImpl(this.module);
        }
    }

    /**
     * Holds the module and one provider for each of the 23 presenter bindings (ids 0 to 22).
     * Subcomponents created from this object read these providers, so every activity injected
     * through it shares the same presenter instances.
     */
    private static final class ActivityComponentImpl implements ActivityComponent2 {
        /**
         * Each provider field is a DoubleCheck around a SwitchingProvider. The first get runs the
         * presenter constructor, and each later get on the same component returns that stored
         * object.
         */
        private Provider<app.interview4.InterviewPresenter> enterCodePresenterProvider;
        private Provider<interview2.InterviewPresenter> registerPresenterProvider;
        private Provider<app.interview.presenter.InterviewPresenter> videoInfoPresenterProvider;
        private Provider<SectionPresenter> videoInstructionPresenterProvider;
        private Provider<PracticePresenter> practicePresenterProvider;
        private Provider<app.interview5.InterviewPresenter> videoPreviewPresenterProvider;
        private Provider<app.question.SummaryPresenter> videoUploadInfoPresenterProvider;
        private Provider<CheckingPresenter> checkingPresenterProvider;
        private Provider<interview3.InterviewPresenter> continuePresenterProvider;
        /**
         * Shared by FtqHowToActivity, RatingScaleHowToActivity, McqHowToActivity and
         * McqInfoActivity. The first of these to be injected creates the presenter, and the others
         * receive the same instance.
         */
        private Provider<InterviewStartPresenter> interviewStartPresenterProvider;
        /**
         * Has the same type and constructor arguments as interviewStartPresenterProvider but uses
         * a separate provider with id 10. RatingScaleInfoActivity therefore gets its own
         * InterviewStartPresenter, not the one shared by the how-to and MCQ info screens.
         */
        private Provider<InterviewStartPresenter> ratingScaleInfoPresenterProvider;
        /**
         * One cached QuestionPresenter is handed to the single, non-section, non-section single
         * and section MCQ test activities alike.
         */
        private Provider<QuestionPresenter> questionPresenterProvider;
        private Provider<app.question2.QuestionPresenter> mcqAnswerStatusPresenterProvider;
        private Provider<CheatSheetPresenter> cheatSheetPresenterProvider;
        /**
         * The three interview.mvp.InterviewPresenter providers (ids 14, 15 and 16) are built the
         * same way but cached separately. Section video info, section MCQ info and section rating
         * scale info therefore each hold a distinct presenter.
         */
        private Provider<interview.mvp.InterviewPresenter> sectionVideoInfoPresenterProvider;
        private Provider<interview.mvp.InterviewPresenter> sectionMcqInfoPresenterProvider;
        private Provider<interview.mvp.InterviewPresenter> sectionRatingScaleInfoPresenterProvider;
        private Provider<summary.SummaryPresenter> sectionStatusPresenterProvider;
        private Provider<ProfilePresenter> sectionMcqAnswerStatusPresenterProvider;
        private Provider<SampleQuestionPresenter> sampleQuestionPresenterProvider;
        private Provider<InterviewCodePresenter> interviewCodePresenterProvider;
        private Provider<BranoTecPresenter> branoTecPresenterProvider;
        private Provider<section.SectionPresenter> videoQuestionPresenterProvider;
        /**
         * A reference to this same object, passed to every SwitchingProvider so that its get can
         * reach activityModule later.
         */
        private final ActivityComponentImpl self = this;
        /**
         * The source of every data manager and session manager used here. It is fixed for the life
         * of the component.
         */
        private final ActivityModule activityModule;

        /**
         * Rejects a null ActivitySubcomponentModule with a NullPointerException. Each call returns
         * a new ActivityInjectorImpl, but all of them draw presenters from this component's shared
         * caches.
         */
        @Override
        public ActivityComponent newActivitySubcomponent(ActivitySubcomponentModule subcomponentModule) {
            Preconditions.checkNotNull(subcomponentModule);
            return new ActivityInjectorImpl(this.self, subcomponentModule);
        }

        /**
         * Assigns activityModule before initialize runs. The providers created there read the
         * module only when first asked for a value, so no module method is called during
         * construction.
         */
        private ActivityComponentImpl(ActivityModule module) {
            activityModule = module;
            initialize(module);
        }

        /**
         * Creates every provider without calling any module method. Work is deferred until an
         * activity is injected, and each id passed here selects the matching case in
         * SwitchingProvider.get.
         */
        private void initialize(ActivityModule module) {
            // The id passed here must match the case in SwitchingProvider.get that builds the
            // declared type. The cast there is unchecked, so a wrong id would fail only when the
            // activity later uses the field.
            this.enterCodePresenterProvider = DoubleCheck.provider(new SwitchingProvider<app.interview4.InterviewPresenter>(this.self, 0));
            this.registerPresenterProvider = DoubleCheck.provider(new SwitchingProvider<interview2.InterviewPresenter>(this.self, 1));
            this.videoInfoPresenterProvider = DoubleCheck.provider(new SwitchingProvider<app.interview.presenter.InterviewPresenter>(this.self, 2));
            this.videoInstructionPresenterProvider = DoubleCheck.provider(new SwitchingProvider<SectionPresenter>(this.self, 3));
            this.practicePresenterProvider = DoubleCheck.provider(new SwitchingProvider<PracticePresenter>(this.self, 4));
            this.videoPreviewPresenterProvider = DoubleCheck.provider(new SwitchingProvider<app.interview5.InterviewPresenter>(this.self, 5));
            this.videoUploadInfoPresenterProvider = DoubleCheck.provider(new SwitchingProvider<app.question.SummaryPresenter>(this.self, 6));
            this.checkingPresenterProvider = DoubleCheck.provider(new SwitchingProvider<CheckingPresenter>(this.self, 7));
            this.continuePresenterProvider = DoubleCheck.provider(new SwitchingProvider<interview3.InterviewPresenter>(this.self, 8));
            this.interviewStartPresenterProvider = DoubleCheck.provider(new SwitchingProvider<InterviewStartPresenter>(this.self, 9));
            this.ratingScaleInfoPresenterProvider = DoubleCheck.provider(new SwitchingProvider<InterviewStartPresenter>(this.self, 10));
            this.questionPresenterProvider = DoubleCheck.provider(new SwitchingProvider<QuestionPresenter>(this.self, 11));
            this.mcqAnswerStatusPresenterProvider = DoubleCheck.provider(new SwitchingProvider<app.question2.QuestionPresenter>(this.self, 12));
            this.cheatSheetPresenterProvider = DoubleCheck.provider(new SwitchingProvider<CheatSheetPresenter>(this.self, 13));
            this.sectionVideoInfoPresenterProvider = DoubleCheck.provider(new SwitchingProvider<interview.mvp.InterviewPresenter>(this.self, 14));
            this.sectionMcqInfoPresenterProvider = DoubleCheck.provider(new SwitchingProvider<interview.mvp.InterviewPresenter>(this.self, 15));
            this.sectionRatingScaleInfoPresenterProvider = DoubleCheck.provider(new SwitchingProvider<interview.mvp.InterviewPresenter>(this.self, 16));
            this.sectionStatusPresenterProvider = DoubleCheck.provider(new SwitchingProvider<summary.SummaryPresenter>(this.self, 17));
            this.sectionMcqAnswerStatusPresenterProvider = DoubleCheck.provider(new SwitchingProvider<ProfilePresenter>(this.self, 18));
            this.sampleQuestionPresenterProvider = DoubleCheck.provider(new SwitchingProvider<SampleQuestionPresenter>(this.self, 19));
            this.interviewCodePresenterProvider = DoubleCheck.provider(new SwitchingProvider<InterviewCodePresenter>(this.self, 20));
            // Id 21 selects BranoTecPresenter, which is built from provideDataManager alone.
            this.branoTecPresenterProvider = DoubleCheck.provider(new SwitchingProvider<BranoTecPresenter>(this.self, 21));
            // Id 22 is the highest id in use. Adding a binding means adding the next id here and a
            // matching case in get; otherwise the default branch throws.
            this.videoQuestionPresenterProvider = DoubleCheck.provider(new SwitchingProvider<section.SectionPresenter>(this.self, 22));
        }

        // Builds the binding selected by id from the component's module.
        private static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
            /**
             * Kept so that get can reach activityModule when it is first called, not when the
             * provider is made.
             */
            private final ActivityComponentImpl componentImpl;
            /**
             * Chooses the constructor run by get, and it is fixed at creation. Ids 0 to 22 are
             * assigned in initialize.
             */
            private final int id;

            SwitchingProvider(ActivityComponentImpl componentImpl, int id) {
                this.componentImpl = componentImpl;
                this.id = id;
            }

            /**
             * Called through DoubleCheck, which stores the first result, so each case normally
             * builds one presenter per component. Every data manager passes through
             * checkNotNullFromProvides, which throws a NullPointerException if the module returns
             * null. In that case nothing is cached, and the next get tries again.
             */
            @Override
            public T get() {
                switch (id) {
                    case 0:
                        // The enter-code presenter needs only the interview data manager.
                        return (T) new app.interview4.InterviewPresenter(Preconditions.checkNotNullFromProvides(this.componentImpl.activityModule.provideInterviewDataManager()));
                    case 1:
                        return (T) new interview2.InterviewPresenter(Preconditions.checkNotNullFromProvides(this.componentImpl.activityModule.provideInterviewDataManager()));
                    case 2:
                        return (T) new app.interview.presenter.InterviewPresenter(Preconditions.checkNotNullFromProvides(this.componentImpl.activityModule.provideInterviewDataManager()));
                    case 3:
                        return (T) new SectionPresenter(Preconditions.checkNotNullFromProvides(this.componentImpl.activityModule.provideSectionDataManager()));
                    case 4:
                        // PracticePresenter, used by VideoRecordActivity, takes the general data
                        // manager rather than the interview one.
                        return (T) new PracticePresenter(Preconditions.checkNotNullFromProvides(this.componentImpl.activityModule.provideDataManager()));
                    case 5:
                        // Takes two managers, the general one first and then the interview one.
                        // Each provide method is called once for this single construction.
                        return (T) new app.interview5.InterviewPresenter(Preconditions.checkNotNullFromProvides(this.componentImpl.activityModule.provideDataManager()), Preconditions.checkNotNullFromProvides(this.componentImpl.activityModule.provideInterviewDataManager()));
                    case 6:
                        return (T) new app.question.SummaryPresenter(Preconditions.checkNotNullFromProvides(this.componentImpl.activityModule.provideInterviewDataManager()));
                    case 7:
                        return (T) new CheckingPresenter(Preconditions.checkNotNullFromProvides(this.componentImpl.activityModule.provideInterviewDataManager()));
                    case 8:
                        return (T) new interview3.InterviewPresenter(Preconditions.checkNotNullFromProvides(this.componentImpl.activityModule.provideInterviewDataManager()));
                    case 9:
                        // Builds the shared InterviewStartPresenter from the interview data
                        // manager followed by the general data manager.
                        return (T) new InterviewStartPresenter(Preconditions.checkNotNullFromProvides(this.componentImpl.activityModule.provideInterviewDataManager()), Preconditions.checkNotNullFromProvides(this.componentImpl.activityModule.provideDataManager()));
                    case 10:
                        // Builds the same constructor call as case 9, but its result is stored in
                        // a different cache, so it yields a second, independent instance.
                        return (T) new InterviewStartPresenter(Preconditions.checkNotNullFromProvides(this.componentImpl.activityModule.provideInterviewDataManager()), Preconditions.checkNotNullFromProvides(this.componentImpl.activityModule.provideDataManager()));
                    case 11:
                        // Builds the QuestionPresenter used by all four MCQ test screens from the
                        // general and section data managers.
                        return (T) new QuestionPresenter(Preconditions.checkNotNullFromProvides(this.componentImpl.activityModule.provideDataManager()), Preconditions.checkNotNullFromProvides(this.componentImpl.activityModule.provideSectionDataManager()));
                    case 12:
                        return (T) new app.question2.QuestionPresenter(Preconditions.checkNotNullFromProvides(this.componentImpl.activityModule.provideInterviewDataManager()));
                    case 13:
                        // Builds the cheat-sheet presenter from the interview and section data
                        // managers; SectionInfoActivity receives it through SectionInfoBridge.
                        return (T) new CheatSheetPresenter(Preconditions.checkNotNullFromProvides(this.componentImpl.activityModule.provideInterviewDataManager()), Preconditions.checkNotNullFromProvides(this.componentImpl.activityModule.provideSectionDataManager()));
                    case 14:
                        // Cases 14, 15 and 16 make identical calls. Their results differ only
                        // because each id is cached under a different provider field.
                        return (T) new interview.mvp.InterviewPresenter(Preconditions.checkNotNullFromProvides(this.componentImpl.activityModule.provideSectionDataManager()));
                    case 15:
                        return (T) new interview.mvp.InterviewPresenter(Preconditions.checkNotNullFromProvides(this.componentImpl.activityModule.provideSectionDataManager()));
                    case 16:
                        return (T) new interview.mvp.InterviewPresenter(Preconditions.checkNotNullFromProvides(this.componentImpl.activityModule.provideSectionDataManager()));
                    case 17:
                        // The summary presenter for the section status screen takes the interview
                        // and section data managers, in that order.
                        return (T) new summary.SummaryPresenter(Preconditions.checkNotNullFromProvides(this.componentImpl.activityModule.provideInterviewDataManager()), Preconditions.checkNotNullFromProvides(this.componentImpl.activityModule.provideSectionDataManager()));
                    case 18:
                        // ProfilePresenter here serves SectionMcqAnswerStatusActivity and is built
                        // from the section data manager only.
                        return (T) new ProfilePresenter(Preconditions.checkNotNullFromProvides(this.componentImpl.activityModule.provideSectionDataManager()));
                    case 19:
                        return (T) new SampleQuestionPresenter(Preconditions.checkNotNullFromProvides(this.componentImpl.activityModule.provideInterviewDataManager()), Preconditions.checkNotNullFromProvides(this.componentImpl.activityModule.provideDataManager()));
                    case 20:
                        // InterviewCodePresenter is the presenter given to GdprActivity.
                        return (T) new InterviewCodePresenter(Preconditions.checkNotNullFromProvides(this.componentImpl.activityModule.provideInterviewDataManager()));
                    case 21:
                        return (T) new BranoTecPresenter(Preconditions.checkNotNullFromProvides(this.componentImpl.activityModule.provideDataManager()));
                    case 22:
                        // Builds the presenter for VideoQuestionActivity from the general and
                        // section data managers.
                        return (T) new section.SectionPresenter(Preconditions.checkNotNullFromProvides(this.componentImpl.activityModule.provideDataManager()), Preconditions.checkNotNullFromProvides(this.componentImpl.activityModule.provideSectionDataManager()));
                    // Reached only for an id outside 0 to 22. The AssertionError carries the bad
                    // id so it can be traced back to initialize.
                    default:
                        throw new AssertionError(this.id);
                }
            }
        }
    }

    /**
     * Performs the injection for one subcomponent. It keeps only a link to its parent component
     * and takes every presenter and module object from there.
     */
    private static final class ActivityInjectorImpl implements ActivityComponent {
        private final ActivityInjectorImpl self = this;
        /**
         * Every injection helper reads cached providers and the module through this reference.
         */
        private final ActivityComponentImpl component;

        /**
         * Stores only the parent component. The subcomponent module is accepted here but no field
         * holds it.
         */
        private ActivityInjectorImpl(ActivityComponentImpl componentImpl, ActivitySubcomponentModule module) {
            component = componentImpl;
        }

        /**
         * Injects nothing into FinishedActivity. The call returns without touching the activity,
         * as do the overloads for CheckingDeviceErrorActivity, VideoCompressActivity,
         * LearnMoreActivity and FaqActivity.
         */
        @Override
        public void inject(FinishedActivity activity) {
        }

        @Override
        public void inject(CheckingDeviceErrorActivity activity) {
        }

        /**
         * Delegates to a helper that sets the presenter and a new cheat-sheet adapter. Most
         * overloads below follow this same one-line delegation pattern.
         */
        @Override
        public void inject(SectionRatingScaleInfoActivity activity) {
            injectSectionRatingScaleInfoActivity(activity);
        }

        @Override
        public void inject(FtqHowToActivity activity) {
            injectFtqHowToActivity(activity);
        }

        @Override
        public void inject(ContinueActivity activity) {
            injectContinueActivity(activity);
        }

        /**
         * Nothing is injected for VideoCompressActivity.
         */
        @Override
        public void inject(VideoCompressActivity activity) {
        }

        @Override
        public void inject(VideoInfoActivity activity) {
            injectVideoInfoActivity(activity);
        }

        @Override
        public void inject(SectionVideoInfoActivity activity) {
            injectSectionVideoInfoActivity(activity);
        }

        @Override
        public void inject(LearnMoreActivity activity) {
        }

        /**
         * SectionInfoActivity is wired through SectionInfoBridge.showSectionInfo rather than an
         * injector class, passing it the cached cheat-sheet presenter.
         */
        @Override
        public void inject(SectionInfoActivity activity) {
            injectSectionInfoActivity(activity);
        }

        @Override
        public void inject(FaqActivity activity) {
        }

        @Override
        public void inject(SingleMcqTestActivity activity) {
            injectSingleMcqTestActivity(activity);
        }

        @Override
        public void inject(VideoUploadInfoActivity activity) {
            injectVideoUploadInfoActivity(activity);
        }

        @Override
        public void inject(NonSectionMcqTestActivity activity) {
            injectNonSectionMcqTestActivity(activity);
        }

        @Override
        public void inject(RatingScaleHowToActivity activity) {
            injectRatingScaleHowToActivity(activity);
        }

        @Override
        public void inject(RegisterActivity activity) {
            injectRegisterActivity(activity);
        }

        /**
         * Injects nothing into CustomFinishedActivity or AlreadyFinishedActivity; both return at
         * once.
         */
        @Override
        public void inject(CustomFinishedActivity activity) {
        }

        @Override
        public void inject(AlreadyFinishedActivity activity) {
        }

        /**
         * IntroActivity receives only a session manager from the module and no presenter.
         */
        @Override
        public void inject(IntroActivity activity) {
            injectIntroActivity(activity);
        }

        @Override
        public void inject(SectionMcqInfoActivity activity) {
            injectSectionMcqInfoActivity(activity);
        }

        @Override
        public void inject(NonSectionSingleMcqTestActivity activity) {
            injectNonSectionSingleMcqTestActivity(activity);
        }

        @Override
        public void inject(SectionMcqTestActivity activity) {
            injectSectionMcqTestActivity(activity);
        }

        /**
         * Injects nothing into ImageZoomActivity.
         */
        @Override
        public void inject(ImageZoomActivity activity) {
        }

        @Override
        public void inject(RatingScaleInfoActivity activity) {
            injectRatingScaleInfoActivity(activity);
        }

        @Override
        public void inject(EnterCodeActivity activity) {
            injectEnterCodeActivity(activity);
        }

        @Override
        public void inject(RegisterProfileActivity activity) {
            injectRegisterProfileActivity(activity);
        }

        @Override
        public void inject(McqAnswerStatusActivity activity) {
            injectMcqAnswerStatusActivity(activity);
        }

        @Override
        public void inject(SampleQuestionTestActivity activity) {
            injectSampleQuestionTestActivity(activity);
        }

        /**
         * SectionReferenceActivity gets a presenter that is not cached, so each call here creates
         * a new one.
         */
        @Override
        public void inject(SectionReferenceActivity activity) {
            injectSectionReferenceActivity(activity);
        }

        @Override
        public void inject(VideoInstructionActivity activity) {
            injectVideoInstructionActivity(activity);
        }

        @Override
        public void inject(McqHowToActivity activity) {
            injectMcqHowToActivity(activity);
        }

        /**
         * Injects nothing into MvpActivity, JobDescriptionActivity or VideoHowToActivity.
         */
        @Override
        public void inject(MvpActivity activity) {
        }

        /**
         * QueueActivity gets a presenter built fresh on each call, plus a session manager from the
         * module.
         */
        @Override
        public void inject(QueueActivity activity) {
            injectQueueActivity(activity);
        }

        @Override
        public void inject(JobDescriptionActivity activity) {
        }

        @Override
        public void inject(SectionMcqAnswerStatusActivity activity) {
            injectSectionMcqAnswerStatusActivity(activity);
        }

        @Override
        public void inject(CheckingNetworkActivity activity) {
            injectCheckingNetworkActivity(activity);
        }

        @Override
        public void inject(VideoQuestionActivity activity) {
            injectVideoQuestionActivity(activity);
        }

        @Override
        public void inject(CheckingDeviceActivity activity) {
            injectCheckingDeviceActivity(activity);
        }

        @Override
        public void inject(VideoPreviewActivity activity) {
            injectVideoPreviewActivity(activity);
        }

        @Override
        public void inject(BranoTecActivity activity) {
            injectBranoTecActivity(activity);
        }

        @Override
        public void inject(VideoHowToActivity activity) {
        }

        /**
         * GdprActivity is given the cached InterviewCodePresenter, the same object any later
         * GdprActivity on this component will receive.
         */
        @Override
        public void inject(GdprActivity activity) {
            injectGdprActivity(activity);
        }

        @Override
        public void inject(SectionStatusActivity activity) {
            injectSectionStatusActivity(activity);
        }

        @Override
        public void inject(VideoRecordActivity activity) {
            injectVideoRecordActivity(activity);
        }

        @Override
        public void inject(McqInfoActivity activity) {
            injectMcqInfoActivity(activity);
        }

        /**
         * The presenter comes from the cache for id 16, while the CheatsheetDownloadInfoAdapter is
         * created new on each injection. Two SectionRatingScaleInfoActivity instances therefore
         * share a presenter but not an adapter.
         */
        private SectionRatingScaleInfoActivity injectSectionRatingScaleInfoActivity(SectionRatingScaleInfoActivity instance) {
            SectionRatingScaleInfoInjector.injectPresenter(instance, this.component.sectionRatingScaleInfoPresenterProvider.get());
            SectionRatingScaleInfoInjector.injectAdapter(instance, new CheatsheetDownloadInfoAdapter());
            return instance;
        }

        private FtqHowToActivity injectFtqHowToActivity(FtqHowToActivity instance) {
            // Calling get here creates the shared InterviewStartPresenter if no other how-to or
            // MCQ info screen has done so yet on this component.
            FtqHowToInjector.injectPresenter(instance, this.component.interviewStartPresenterProvider.get());
            return instance;
        }

        private ContinueActivity injectContinueActivity(ContinueActivity instance) {
            ContinueActivityInjector.injectPresenter(instance, this.component.continuePresenterProvider.get());
            return instance;
        }

        /**
         * Returns the activity it was given. The inject overload discards that return value, so
         * the helper's only effect is setting the field.
         */
        private VideoInfoActivity injectVideoInfoActivity(VideoInfoActivity instance) {
            VideoInfoInjector.injectPresenter(instance, this.component.videoInfoPresenterProvider.get());
            return instance;
        }

        private SectionVideoInfoActivity injectSectionVideoInfoActivity(SectionVideoInfoActivity instance) {
            SectionVideoInfoInjector.injectPresenter(instance, this.component.sectionVideoInfoPresenterProvider.get());
            SectionVideoInfoInjector.injectAdapter(instance, new CheatsheetDownloadInfoAdapter());
            return instance;
        }

        private SectionInfoActivity injectSectionInfoActivity(SectionInfoActivity instance) {
            // The cheat-sheet presenter for id 13 is created on first use and reused for later
            // SectionInfoActivity injections.
            SectionInfoBridge.showSectionInfo(instance, this.component.cheatSheetPresenterProvider.get());
            return instance;
        }

        private SingleMcqTestActivity injectSingleMcqTestActivity(SingleMcqTestActivity instance) {
            SingleMcqTestInjector.injectPresenter(instance, this.component.questionPresenterProvider.get());
            return instance;
        }

        private VideoUploadInfoActivity injectVideoUploadInfoActivity(VideoUploadInfoActivity instance) {
            // The adapter is a new QuestionListAdapter each time, and it is set before the cached
            // presenter for id 6.
            VideoUploadInfoInjector.injectAdapter(instance, new QuestionListAdapter());
            VideoUploadInfoInjector.injectPresenter(instance, this.component.videoUploadInfoPresenterProvider.get());
            return instance;
        }

        private NonSectionMcqTestActivity injectNonSectionMcqTestActivity(NonSectionMcqTestActivity instance) {
            NonSectionMcqTestInjector.injectPresenter(instance, this.component.questionPresenterProvider.get());
            return instance;
        }

        private RatingScaleHowToActivity injectRatingScaleHowToActivity(RatingScaleHowToActivity instance) {
            // RatingScaleHowToInjector has a single inject method that receives the presenter
            // shared with the other how-to screens.
            RatingScaleHowToInjector.inject(instance, this.component.interviewStartPresenterProvider.get());
            return instance;
        }

        private RegisterActivity injectRegisterActivity(RegisterActivity instance) {
            // RegisterActivity and RegisterProfileActivity both read registerPresenterProvider, so
            // on one component they hold the same interview2.InterviewPresenter.
            RegisterInjector.injectPresenter(instance, this.component.registerPresenterProvider.get());
            return instance;
        }

        private IntroActivity injectIntroActivity(IntroActivity instance) {
            // provideSessionManager is called again on every injection. The
            // checkNotNullFromProvides wrapper turns a null result into a NullPointerException
            // before the activity sees it.
            IntroActivityInjector.injectSession(instance, Preconditions.checkNotNullFromProvides(this.component.activityModule.provideSessionManager()));
            return instance;
        }

        private SectionMcqInfoActivity injectSectionMcqInfoActivity(SectionMcqInfoActivity instance) {
            SectionMcqInfoInjector.injectPresenter(instance, this.component.sectionMcqInfoPresenterProvider.get());
            SectionMcqInfoInjector.injectAdapter(instance, new CheatsheetDownloadInfoAdapter());
            return instance;
        }

        private NonSectionSingleMcqTestActivity injectNonSectionSingleMcqTestActivity(NonSectionSingleMcqTestActivity instance) {
            NonSectionSingleMcqTestInjector.injectPresenter(instance, this.component.questionPresenterProvider.get());
            return instance;
        }

        private SectionMcqTestActivity injectSectionMcqTestActivity(SectionMcqTestActivity instance) {
            SectionMcqTestInjector.injectPresenter(instance, this.component.questionPresenterProvider.get());
            return instance;
        }

        /**
         * Uses the id 10 cache, not the shared id 9 one. For example, after McqHowToActivity is
         * injected, RatingScaleInfoActivity still gets a newly built InterviewStartPresenter.
         */
        private RatingScaleInfoActivity injectRatingScaleInfoActivity(RatingScaleInfoActivity instance) {
            RatingScaleInfoInjector.injectPresenter(instance, this.component.ratingScaleInfoPresenterProvider.get());
            return instance;
        }

        private EnterCodeActivity injectEnterCodeActivity(EnterCodeActivity instance) {
            // Sets the cached enter-code presenter first and then a session manager taken straight
            // from the module.
            EnterCodeActivityInjector.injectPresenter(instance, this.component.enterCodePresenterProvider.get());
            EnterCodeActivityInjector.injectSessionManager(instance, Preconditions.checkNotNullFromProvides(this.component.activityModule.provideSessionManager()));
            return instance;
        }

        private RegisterProfileActivity injectRegisterProfileActivity(RegisterProfileActivity instance) {
            RegisterProfileInjector.injectPresenter(instance, this.component.registerPresenterProvider.get());
            return instance;
        }

        private McqAnswerStatusActivity injectMcqAnswerStatusActivity(McqAnswerStatusActivity instance) {
            // A new QuestionAdapter is created for each injection, while the presenter comes from
            // the id 12 cache.
            McqAnswerStatusInjector.injectAdapter(instance, new QuestionAdapter());
            McqAnswerStatusInjector.injectPresenter(instance, this.component.mcqAnswerStatusPresenterProvider.get());
            return instance;
        }

        private SampleQuestionTestActivity injectSampleQuestionTestActivity(SampleQuestionTestActivity instance) {
            SampleQuestionInjector.injectPresenter(instance, this.component.sampleQuestionPresenterProvider.get());
            return instance;
        }

        private SectionReferenceActivity injectSectionReferenceActivity(SectionReferenceActivity instance) {
            // Passes the activity and a newly built presenter to
            // SectionReferenceNavigator.attachReference.
            SectionReferenceNavigator.attachReference(instance, this.createSectionReferenceHelper());
            return instance;
        }

        private VideoInstructionActivity injectVideoInstructionActivity(VideoInstructionActivity instance) {
            VideoInstructionInjector.injectPresenter(instance, this.component.videoInstructionPresenterProvider.get());
            return instance;
        }

        private McqHowToActivity injectMcqHowToActivity(McqHowToActivity instance) {
            McqHowToInjector.injectPresenter(instance, this.component.interviewStartPresenterProvider.get());
            return instance;
        }

        private QueueActivity injectQueueActivity(QueueActivity instance) {
            // The presenter comes from createQueueFactory, so unlike most bindings here each
            // QueueActivity receives its own new interview.InterviewPresenter.
            QueueInjector.injectPresenter(instance, this.createQueueFactory());
            // This is a separate provideSessionManager call from the ones made for IntroActivity
            // and EnterCodeActivity. Whether they return one object depends on ActivityModule.
            QueueInjector.injectSessionManager(instance, Preconditions.checkNotNullFromProvides(this.component.activityModule.provideSessionManager()));
            return instance;
        }

        private SectionMcqAnswerStatusActivity injectSectionMcqAnswerStatusActivity(SectionMcqAnswerStatusActivity instance) {
            // The section answer-status screen gets a new QuestionAdapter and the ProfilePresenter
            // cached under id 18.
            SectionMcqAnswerStatusInjector.injectAdapter(instance, new QuestionAdapter());
            SectionMcqAnswerStatusInjector.injectPresenter(instance, this.component.sectionMcqAnswerStatusPresenterProvider.get());
            return instance;
        }

        private CheckingNetworkActivity injectCheckingNetworkActivity(CheckingNetworkActivity instance) {
            // CheckingNetworkActivity and CheckingDeviceActivity both read
            // checkingPresenterProvider, so on one component they share a CheckingPresenter.
            CheckingNetworkInjector.injectPresenter(instance, this.component.checkingPresenterProvider.get());
            return instance;
        }

        private VideoQuestionActivity injectVideoQuestionActivity(VideoQuestionActivity instance) {
            VideoQuestionInjector.injectPresenter(instance, this.component.videoQuestionPresenterProvider.get());
            return instance;
        }

        private CheckingDeviceActivity injectCheckingDeviceActivity(CheckingDeviceActivity instance) {
            CheckingDeviceInjector.injectPresenter(instance, this.component.checkingPresenterProvider.get());
            return instance;
        }

        private VideoPreviewActivity injectVideoPreviewActivity(VideoPreviewActivity instance) {
            VideoPreviewInjector.injectPresenter(instance, this.component.videoPreviewPresenterProvider.get());
            return instance;
        }

        private BranoTecActivity injectBranoTecActivity(BranoTecActivity instance) {
            // BranoTecInjector exposes a single inject method, and it receives the presenter
            // cached under id 21.
            BranoTecInjector.inject(instance, this.component.branoTecPresenterProvider.get());
            return instance;
        }

        private GdprActivity injectGdprActivity(GdprActivity instance) {
            GdprActivityInjector.injectPresenter(instance, this.component.interviewCodePresenterProvider.get());
            return instance;
        }

        private SectionStatusActivity injectSectionStatusActivity(SectionStatusActivity instance) {
            // SectionStatusActivity gets a new SectionAdapter and then the summary presenter
            // cached under id 17.
            SectionStatusInjector.injectAdapter(instance, new SectionAdapter());
            SectionStatusInjector.injectPresenter(instance, this.component.sectionStatusPresenterProvider.get());
            return instance;
        }

        private VideoRecordActivity injectVideoRecordActivity(VideoRecordActivity instance) {
            // VideoRecordActivity receives the PracticePresenter, the only binding built with id
            // 4.
            VideoRecordInjector.injectPresenter(instance, this.component.practicePresenterProvider.get());
            return instance;
        }

        private McqInfoActivity injectMcqInfoActivity(McqInfoActivity instance) {
            // McqInfoActivity shares the id 9 InterviewStartPresenter with the three how-to
            // screens.
            McqInfoInjector.injectPresenter(instance, this.component.interviewStartPresenterProvider.get());
            return instance;
        }

        /**
         * Builds a new presenter on every call with no DoubleCheck cache. Each QueueActivity
         * injection therefore calls provideInterviewDataManager again and throws a
         * NullPointerException if it returns null.
         */
        private interview.InterviewPresenter createQueueFactory() {
            return new interview.InterviewPresenter(Preconditions.checkNotNullFromProvides(this.component.activityModule.provideInterviewDataManager()));
        }

        /**
         * Not cached either: each SectionReferenceActivity injection gets a new
         * interview.mvp.InterviewPresenter and makes a fresh call to provideSectionDataManager.
         */
        private interview.mvp.InterviewPresenter createSectionReferenceHelper() {
            // The section data manager goes through the same null check as the cached bindings, so
            // a null from the module fails here before attachReference runs.
            return new interview.mvp.InterviewPresenter(Preconditions.checkNotNullFromProvides(this.component.activityModule.provideSectionDataManager()));
        }
    }
}
