package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import co.pelrivan.qasdk.dao.JobApiDao;
import common.EmailValidator;

import org.junit.Test;

/** Rules the shared helpers apply for many screens. */
public class SharedRulesTest {
    /** The video instruction screen labels the value "minutes" only above 60 seconds. */
    @Test
    public void maxTimeIsWholeMinutesAboveSixtySecondsElseSeconds() {
        assertEquals("1", TimeFormatter.formatMinutesOrSeconds(90));
        assertEquals("2", TimeFormatter.formatMinutesOrSeconds(150));
        assertEquals("60", TimeFormatter.formatMinutesOrSeconds(60));
        assertEquals("45", TimeFormatter.formatMinutesOrSeconds(45));
    }

    /** Register, login, change-email and reset-password forms accept only an address. */
    @Test
    public void emailMustBeAnAddress() {
        assertTrue(EmailValidator.isValid("ana@mail.example"));
        assertFalse(EmailValidator.isValid("ana@"));
        assertFalse(EmailValidator.isValid(""));
        assertFalse(EmailValidator.isValid(null));
    }

    /** The info and register screens show this line under the job title. */
    @Test
    public void jobDetailNamesTheJobAndACvRequirement() {
        JobApiDao job = new JobApiDao();
        job.setId(12);
        assertEquals("Job ID 12", HtmlUtils.describeJob(job));
        job.setRequireCv(true);
        assertEquals("Job ID 12 \u00b7 CV required", HtmlUtils.describeJob(job));
        assertEquals("", HtmlUtils.describeJob(null));
    }
}
