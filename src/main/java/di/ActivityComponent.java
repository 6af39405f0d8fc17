/*
 * Declares one inject overload per screen type. A screen passes itself, and the compiler picks the
 * overload from the argument's static type. A screen class that is not listed here and has no
 * listed supertype cannot call inject(this) at all, so adding a screen means adding its overload.
 * Each class can appear only once, since two overloads with the same parameter type cannot
 * coexist, and the order of the declarations has no effect on which one is chosen.
 */
package di;

import co.pelrivan.androidqa.features.entercode.EnterCodeActivity;
import co.pelrivan.androidqa.features.faq.FaqActivity;
import co.pelrivan.androidqa.features.gdpr.GdprActivity;
import co.pelrivan.androidqa.features.imagezoom.ImageZoomActivity;
import co.pelrivan.androidqa.features.interview.alreadyfinish.AlreadyFinishedActivity;
import co.pelrivan.androidqa.features.interview.checkingnetwork.CheckingNetworkActivity;
import co.pelrivan.androidqa.features.interview.continues.ContinueActivity;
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
import co.pelrivan.androidqa.features.jobdescription.JobDescriptionActivity;
import co.pelrivan.androidqa.features.learnmore.LearnMoreActivity;
import co.pelrivan.androidqa.features.queue.QueueActivity;
import co.pelrivan.androidqa.features.register.RegisterActivity;
import co.pelrivan.androidqa.features.register.RegisterProfileActivity;
import co.pelrivan.androidqa.features.branotec.BranoTecActivity;
import app.interview3.MvpActivity;
import app.interview3.VideoCompressActivity;

/**
 * Injects one screen; DaggerActivityComponent's injector implements it.
 */
public interface ActivityComponent {
    /**
     * A subclass of a listed screen that has no overload of its own resolves inject(this) to the
     * overload of its nearest listed supertype.
     */
    void inject(FinishedActivity activity);

    void inject(CheckingDeviceErrorActivity activity);

    void inject(SectionRatingScaleInfoActivity activity);

    void inject(FtqHowToActivity activity);

    void inject(ContinueActivity activity);

    void inject(VideoCompressActivity activity);

    void inject(VideoInfoActivity activity);

    void inject(SectionVideoInfoActivity activity);

    void inject(LearnMoreActivity activity);

    void inject(SectionInfoActivity activity);

    void inject(FaqActivity activity);

    /**
     * SingleMcqTestActivity and NonSectionSingleMcqTestActivity share a package but are separate
     * types with separate overloads; an argument typed as one never reaches the other's overload
     * unless the types are related by inheritance.
     */
    void inject(SingleMcqTestActivity activity);

    void inject(VideoUploadInfoActivity activity);

    void inject(NonSectionMcqTestActivity activity);

    void inject(RatingScaleHowToActivity activity);

    void inject(RegisterActivity activity);

    void inject(CustomFinishedActivity activity);

    void inject(AlreadyFinishedActivity activity);

    void inject(IntroActivity activity);

    void inject(SectionMcqInfoActivity activity);

    void inject(NonSectionSingleMcqTestActivity activity);

    void inject(SectionMcqTestActivity activity);

    void inject(ImageZoomActivity activity);

    void inject(RatingScaleInfoActivity activity);

    void inject(EnterCodeActivity activity);

    /**
     * RegisterActivity and RegisterProfileActivity each have their own overload, so each must pass
     * itself typed as its own class to reach it.
     */
    void inject(RegisterProfileActivity activity);

    void inject(McqAnswerStatusActivity activity);

    void inject(SampleQuestionTestActivity activity);

    void inject(SectionReferenceActivity activity);

    void inject(VideoInstructionActivity activity);

    void inject(McqHowToActivity activity);

    /**
     * MvpActivity has its own overload; a subclass of it without an overload here would resolve to
     * this one.
     */
    void inject(MvpActivity activity);

    void inject(QueueActivity activity);

    void inject(JobDescriptionActivity activity);

    void inject(SectionMcqAnswerStatusActivity activity);

    void inject(CheckingNetworkActivity activity);

    void inject(VideoQuestionActivity activity);

    void inject(CheckingDeviceActivity activity);

    void inject(VideoPreviewActivity activity);

    void inject(BranoTecActivity activity);

    void inject(VideoHowToActivity activity);

    void inject(GdprActivity activity);

    void inject(SectionStatusActivity activity);

    void inject(VideoRecordActivity activity);

    void inject(McqInfoActivity activity);
}
