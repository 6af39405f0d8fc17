/*
 * Plain class, not a RealmObject, that InterviewResultApiDao carries as information;
 * InformationDeserializer fills it through its setters and leaves each member at its default
 * (false, 0 or null) when the key is absent or unreadable.
 */
package co.pelrivan.qasdk.dao;

import java.util.List;

/**
 * Progress of an interview as the server knows it, parsed by InformationDeserializer.
 */
public class InformationApiDao {
    private boolean isFinished;
    private boolean isOnGoing;
    private int sectionIndex;
    private int sectionDurationLeft;
    /**
     * Null when the JSON has no prevQuestStates array and an empty list for an empty array;
     * otherwise it holds only the numeric entries in order, so it can be shorter than the JSON
     * array.
     */
    private List<Integer> prevQuestStates;

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    public boolean isOnGoing() {
        return isOnGoing;
    }

    public void setOnGoing(boolean isOnGoing) {
        this.isOnGoing = isOnGoing;
    }

    public int getSectionIndex() {
        return sectionIndex;
    }

    public void setSectionIndex(int sectionIndex) {
        this.sectionIndex = sectionIndex;
    }

    public int getSectionDurationLeft() {
        return sectionDurationLeft;
    }

    public void setSectionDurationLeft(int sectionDurationLeft) {
        this.sectionDurationLeft = sectionDurationLeft;
    }

    public List<Integer> getPrevQuestStates() {
        return prevQuestStates;
    }

    public void setPrevQuestStates(List<Integer> prevQuestStates) {
        this.prevQuestStates = prevQuestStates;
    }
}
