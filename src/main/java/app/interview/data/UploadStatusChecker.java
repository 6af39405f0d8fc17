/*
 * Reports whether the SDK still holds any question in the pending, compressed or uploading state,
 * fetching one list per status and checking each for an element.
 */
package app.interview.data;

import co.pelrivan.qasdk.dao.QuestionApiDao;

import java.util.List;

import sdk.AstrntSdk;
public class UploadStatusChecker {
    public static boolean hasPendingOrUploads(AstrntSdk sdk) {
        List<QuestionApiDao> pendingListGet = sdk.getQuestionsByStatus("pending");
        List<QuestionApiDao> compressedListGet = sdk.getQuestionsByStatus("compressed");
        List<QuestionApiDao> uploadingListGet = sdk.getQuestionsByStatus("uploading");
        // true as soon as any of the lists holds a question
        boolean hasPending = false;
        // A loop only sets the flag when its list has an element; all three queries run whatever
        // the earlier results.
        for (QuestionApiDao ignored : pendingListGet) {
            hasPending = true;
        }
        for (QuestionApiDao ignored : compressedListGet) {
            hasPending = true;
        }
        for (QuestionApiDao ignored : uploadingListGet) {
            hasPending = true;
        }

        return hasPending;
    }
}
