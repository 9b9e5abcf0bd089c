/*
 * Shared constants for MAPI store names, path separators, folder and message class strings, and a
 * debug switch. Classes that implement the interface can use the constants without qualification.
 * The debug switch is read from a system property once, when the interface is initialized.
 */
package com.ixdaria.afc.microsoft;

public interface MAPIConstants
{
    public static final String PRIVATE_STORE_PREFIX = "Top of Information Store";
    public static final String PUBLIC_STORE_PREFIX = "IPM_SUBTREE";

    public static final String PRIVATE_STORE = "Mailbox Store";
    public static final String PUBLIC_STORE = "Public Folder Store";
    /**
     * Backslash joins MAPI path segments, and the String and char forms must stay the same
     * character. LDAP paths use the forward slash instead.
     */
    public static final String MAPI_SEPARATOR = "\\";
    public static final char MAPI_CHAR_SEPARATOR = '\\';
    public static final String LDAP_SEPARATOR = "/";
    public static final String MSG_EXT = ".msg";
    public static final String PRIVATE_STORE_TYPE = "PRIVATE_STORE_TYPE";
    public static final String PUBLIC_STORE_TYPE = "PUBLIC_STORE_TYPE";
    public static final String SERVER_TYPE = "SERVER_TYPE";
    public static final String USER_TYPE = "USER_TYPE";

    /**
     * Numeric folder-kind codes, counted from 0. Nothing in the code ties them to the IPF class
     * strings below.
     */
    public static final int FOLDER_IPF_NOTES_TYPE = 0;
    public static final int INBOX_IPF_NOTES_TYPE = 1;
    public static final int OUTBOX_IPF_NOTES_TYPE = 2;
    public static final int SENT_ITEMS_IPF_NOTES_TYPE = 3;
    public static final int DELETED_ITEMS_IPF_NOTES_TYPE = 4;
    /**
     * IPF.* values are MAPI folder class strings, and IPM.* values are item message class strings.
     */
    public static final String IPF_INBOX_TYPE = "IPF.Inbox";
    public static final String IPF_OUTBOX_TYPE = "IPF.Outbox";
    public static final String IPF_SENTITEMS_TYPE = "IPF.SentItems";
    public static final String IPF_DELETEDITEMS_TYPE = "IPF.DeletedItems";
    public static final String IPF_DRAFTS_TYPE = "IPF.Drafts";
    public static final String IPF_JUNKEMAIL_TYPE = "IPF.JunkEmail";
    public static final String IPF_NOTE_TYPE = "IPF.Note";
    public static final String IPF_APPOINTMENT_TYPE = "IPF.Appointment";
    public static final String IPF_CONTACT_TYPE = "IPF.Contact";
    public static final String IPF_JOURNAL_TYPE = "IPF.Journal";
    public static final String IPF_TASK_TYPE = "IPF.Task";
    public static final String IPF_STICKYNOTE_TYPE = "IPF.StickyNote";
    public static final String IPM_NOTE_TYPE = "IPM.Note";
    public static final String IPM_TASK_TYPE = "IPM.Task";
    public static final String IPM_STICKYNOTE_TYPE = "IPM.StickyNote";
    public static final String IPM_CONTACT_TYPE = "IPM.Contact";
    public static final String IPM_APPOINTMENT_TYPE = "IPM.Appointment";
    public static final String IPM_POST_TYPE = "IPM.Post";
    public static final String IPM_DISTLIST_TYPE = "IPM.DistList";
    public static final String IPM_ACTIVITY_TYPE = "IPM.Activity";
    public static final String IPM_DOCUMENT_TYPE = "IPM.Document";
    public static final String IPM_SCHEDULE_MEETING_REQUEST_TYPE = "IPM.Schedule.Meeting.Request";
    public static final String IPM_TASKREQUEST_TYPE = "IPM.TaskRequest";

    public static final String MAPI_DEBUG_PROPERTY = "com.ixdaria.afc.microsoft.mapi.debug";
    /**
     * An unset property yields true. Otherwise only "true", in any letter case, enables debugging:
     * -Dcom.ixdaria.afc.microsoft.mapi.debug=TRUE gives true, while =yes gives false. The value is
     * fixed after the first read.
     */
    public static final boolean MAPI_DEBUG = (System.getProperty(MAPI_DEBUG_PROPERTY) == null) ? true : "true".equalsIgnoreCase(System.getProperty(MAPI_DEBUG_PROPERTY));
}
