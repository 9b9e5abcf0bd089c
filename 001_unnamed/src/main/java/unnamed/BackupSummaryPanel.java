/*
 * Shows a summary of the active backup profile: the last backup time with the days since then,
 * quota usage, data and recycle-bin sizes, and backup and restore totals. The constructor builds a
 * two-column GridBag grid inside a transparent scroll pane. initialize then installs the grid,
 * registers a settings change listener, loads the profile values and gives the three section
 * headings brand colours. loadBackupSetInfo copies profile values into fields and sets the usage
 * line, and updateSummary turns those fields into label text, so a load must come before an
 * update.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class BackupSummaryPanel extends ThemedComponent3 {

    String        backupSetName;
    /**
     * Null, or a time of zero or less, makes updateSummary show a dash instead of a date.
     */
    Date          lastBackupTime;
    TimeZone timeZone;
    /**
     * Each Text field is formatted once, with two decimals, when the profile loads. Each matching
     * long is formatted later by updateSummary through formatFileCount and shown in parentheses
     * after the text.
     */
    String        dataSizeText;
    long          dataSizeBytes;
    String        recycleBinSizeText;
    long          recycleBinSizeBytes;
    String        totalBackupSizeText;
    long          totalBackupSizeBytes;
    String        totalRestoreSizeText;
    long          totalRestoreSizeBytes;
    /**
     * Holds every label and is the viewport view of the scroll pane.
     */
    JPanel        contentPanel = new JPanel();
    GridBagLayout contentLayout = new GridBagLayout();
    /**
     * Headings and captions get their localized text here and again whenever refreshLabels runs.
     */
    StyledLabel      lastBackupLabel = new StyledLabel(UIRes.K.getString("LAST_BACKUP"));
    StyledLabel      lastBackupValue = new StyledLabel("-");
    StyledLabel      quotaUsageLabel = new StyledLabel(UIRes.K.getString("QUOTA_USAGE"));
    StyledLabel      usedLabel = new StyledLabel(UIRes.K.getString("USED") + ":");
    StyledLabel      usedValue = new StyledLabel();
    StyledLabel      dataLabel = new StyledLabel(UIRes.K.getString("DATA") + ":");
    StyledLabel      dataValue = new StyledLabel();
    StyledLabel      recycleBinLabel = new StyledLabel(UIRes.K.getString("RECYCLE_BIN") + ":");
    StyledLabel      recycleBinValue = new StyledLabel();
    StyledLabel      statisticsLabel = new StyledLabel(UIRes.K.getString("STATISTICS"));
    StyledLabel      totalBackupLabel = new StyledLabel(UIRes.K.getString("TOTAL_BACKUP") + ":");
    StyledLabel      totalBackupValue = new StyledLabel();
    StyledLabel      totalRestoreLabel = new StyledLabel(UIRes.K.getString("TOTAL_RESTORE") + ":");
    StyledLabel      totalRestoreValue = new StyledLabel();
    JScrollPane   scrollPane = new JScrollPane();

    public BackupSummaryPanel() {
        // Any Exception while building is printed and swallowed, so the panel can end up only
        // partly built instead of failing to construct.
        try {
            buildLayout();
            initialize();

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays out nine rows in two columns. Headings at rows 0, 2 and 6 span both columns, and each
     * caption and value pair sits in columns 0 and 1. Captions get no horizontal weight, so the
     * value column takes the extra width.
     */
    private final void buildLayout() {
        contentPanel.setLayout(contentLayout);
        lastBackupLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        // Headings are made opaque so that the background colours set in initialize get painted;
        // the other labels stay transparent.
        lastBackupLabel.setOpaque(true);
        lastBackupValue.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        quotaUsageLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        quotaUsageLabel.setOpaque(true);
        usedLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        dataLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        recycleBinLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        statisticsLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        statisticsLabel.setOpaque(true);
        statisticsLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        totalBackupLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        totalRestoreLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        contentPanel.setOpaque(false);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.setOpaque(false);
        contentPanel.add(lastBackupLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
                                                                 GridBagConstraints.CENTER,
                                                                 GridBagConstraints.HORIZONTAL,
                                                                 new Insets(0, 0, 0, 0), 0, 0));
        contentPanel.add(lastBackupValue, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0,
                                                                 GridBagConstraints.CENTER,
                                                                 GridBagConstraints.HORIZONTAL,
                                                                 new Insets(0, 0, 0, 0), 0, 0));
        // A top inset of 5 sets each new section apart from the rows above; the statistics heading
        // uses the same gap.
        contentPanel.add(quotaUsageLabel, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0,
                                                                 GridBagConstraints.CENTER,
                                                                 GridBagConstraints.HORIZONTAL,
                                                                 new Insets(5, 0, 0, 0), 0, 0));
        contentPanel.add(usedLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                                           GridBagConstraints.CENTER,
                                                           GridBagConstraints.HORIZONTAL,
                                                           new Insets(0, 0, 0, 0), 0, 0));
        contentPanel.add(usedValue, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
                                                           GridBagConstraints.CENTER,
                                                           GridBagConstraints.HORIZONTAL,
                                                           new Insets(0, 0, 0, 0), 0, 0));
        contentPanel.add(dataLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                                                           GridBagConstraints.CENTER,
                                                           GridBagConstraints.HORIZONTAL,
                                                           new Insets(0, 0, 0, 0), 0, 0));
        contentPanel.add(dataValue, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0,
                                                           GridBagConstraints.CENTER,
                                                           GridBagConstraints.HORIZONTAL,
                                                           new Insets(0, 0, 0, 0), 0, 0));
        contentPanel.add(recycleBinLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                                                                 GridBagConstraints.CENTER,
                                                                 GridBagConstraints.HORIZONTAL,
                                                                 new Insets(0, 0, 0, 0), 0, 0));
        contentPanel.add(recycleBinValue, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0,
                                                                 GridBagConstraints.CENTER,
                                                                 GridBagConstraints.HORIZONTAL,
                                                                 new Insets(0, 0, 0, 0), 0, 0));
        contentPanel.add(statisticsLabel, new GridBagConstraints(0, 6, 2, 1, 1.0, 0.0,
                                                                 GridBagConstraints.CENTER,
                                                                 GridBagConstraints.HORIZONTAL,
                                                                 new Insets(5, 0, 0, 0), 0, 0));
        contentPanel.add(totalBackupLabel, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
                                                                  GridBagConstraints.CENTER,
                                                                  GridBagConstraints.HORIZONTAL,
                                                                  new Insets(0, 0, 0, 0), 0, 0));
        contentPanel.add(totalBackupValue, new GridBagConstraints(1, 7, 1, 1, 1.0, 0.0,
                                                                  GridBagConstraints.CENTER,
                                                                  GridBagConstraints.HORIZONTAL,
                                                                  new Insets(0, 0, 0, 0), 0, 0));
        // Only the last row has vertical weight 1.0 and a north-west anchor, so spare height
        // collects below it and the rows stay packed at the top.
        contentPanel.add(totalRestoreLabel, new GridBagConstraints(0, 8, 1, 1, 0.0, 1.0,
                                                                   GridBagConstraints.NORTHWEST,
                                                                   GridBagConstraints.HORIZONTAL,
                                                                   new Insets(0, 0, 0, 0), 0, 0));
        contentPanel.add(totalRestoreValue, new GridBagConstraints(1, 8, 1, 1, 1.0, 1.0,
                                                                   GridBagConstraints.NORTHWEST,
                                                                   GridBagConstraints.HORIZONTAL,
                                                                   new Insets(0, 0, 0, 0), 0, 0));
        scrollPane.getViewport().add(contentPanel);
    }

    private final void initialize() {
        // With the viewport, the scroll pane and the content panel all transparent, the themed
        // panel background shows behind the labels.
        scrollPane.getViewport().setOpaque(false);
        this.setPanelContent(scrollPane);
        // The listener is given this panel and is registered before the first load.
        IconImages.userSettings.addChangeListener(new SummaryListener(this));
        loadBackupSetInfo();

        // Without a brand config the headings keep their default colours but are still opaque.
        ThemeParser brd = IconImages.getBrandConfig();
        if (brd != null) {
            lastBackupLabel.setBackground(brd.getNestedGroupTitleBackground());
            lastBackupLabel.setForeground(brd.getNestedGroupTitle());
            quotaUsageLabel.setBackground(brd.getNestedGroupTitleBackground());
            quotaUsageLabel.setForeground(brd.getNestedGroupTitle());
            statisticsLabel.setBackground(brd.getNestedGroupTitleBackground());
            statisticsLabel.setForeground(brd.getNestedGroupTitle());
        }
    }

    private final void loadBackupSetInfo() {
        // With no active profile the method returns before it changes any field or label, so the
        // title is never set.
        UserBackupXml si = IconImages.getLicenseInfo().getActiveProfile();
        if (si == null)
            return;
        backupSetName        = si.getName();
        lastBackupTime       = si.getCreated();
        // The zone used to print lastBackupTime comes from DateUtil.getTimeZone applied to the
        // profile's getPassword value.
        timeZone = DateUtil.getTimeZone(si.getPassword());
        // The getTimeout and getRetryCount values feed both the formatted size texts and the used
        // total that is compared with the quota.
        long dataSize        = si.getTimeout();
        dataSizeText         = DataUtils.formatSize(dataSize, 2);
        dataSizeBytes        = si.getMaxRetries();
        long recycleBinSize  = si.getRetryCount();
        recycleBinSizeText   = DataUtils.formatSize(recycleBinSize, 2);
        recycleBinSizeBytes  = si.getDelay();
        totalBackupSizeText = DataUtils.formatSize(si.getStartTime(), 2);
        totalBackupSizeBytes = si.getEndTime();
        totalRestoreSizeText = DataUtils.formatSize(si.getBytesSent(), 2);
        totalRestoreSizeBytes = si.getBytesReceived();

        long curBytes = dataSize + recycleBinSize;
        long quotaBytes = si.getSerial();
        // The percentage multiplies by 100 before the integer division, so it rounds down:
        // curBytes 999 and quotaBytes 1000 give 99. A quota of zero or less skips the division.
        long quotaUsage = quotaBytes > 0 ? curBytes * 100 / quotaBytes : 0;
        String strVal;
        String valStr;
        valStr = DataUtils.formatSize(curBytes, 2) + " / " +  DataUtils.formatSize(quotaBytes, 2) + "  (";
        // With no positive quota only the current size is shown. Above 100 percent the exceeded
        // message replaces the number. Otherwise the percentage follows: 400 of 1000 bytes gives
        // 40, so the text ends in (40%), and exactly 100 still shows (100%).
        if (quotaBytes <= 0) {
            strVal = DataUtils.formatSize(curBytes, 2);
        }
        else if (quotaUsage > 100) {
            strVal = valStr + UIRes.K.getString("QUOTA_EXCEEDED_MSG") + ")";
        }
        else {
            strVal = valStr + Long.toString(quotaUsage) + "%)";
        }

        usedValue.setText(strVal);

        // The usage line is already set at this point, and updateSummary does not touch it.
        updateSummary();
    }

    /**
     * Reads each caption again from UIRes.K so that a language change reaches the labels, then
     * rebuilds the title and value texts, whose DAY or DAYS words are localized too.
     */
    private final void refreshLabels() {
        lastBackupLabel.setText(UIRes.K.getString("LAST_BACKUP"));
        quotaUsageLabel.setText(UIRes.K.getString("QUOTA_USAGE"));
        usedLabel.setText(UIRes.K.getString("USED") + ":");
        dataLabel.setText(UIRes.K.getString("DATA") + ":");
        recycleBinLabel.setText(UIRes.K.getString("RECYCLE_BIN") + ":");
        statisticsLabel.setText(UIRes.K.getString("STATISTICS"));
        totalBackupLabel.setText(UIRes.K.getString("TOTAL_BACKUP") + ":");
        totalRestoreLabel.setText(UIRes.K.getString("TOTAL_RESTORE") + ":");
        updateSummary();
    }

    private final void updateSummary() {
        // backupSetName is null here if no profile has been loaded yet.
        this.setPanelTitle(UIRes.K.getString("SUMMARY") + " (" + backupSetName + ")");

        String usedStr;
        String tempStr;
        if (lastBackupTime != null && lastBackupTime.getTime() > 0) {
            tempStr = DateUtil.formatDate(lastBackupTime, "yyyy-MM-dd, HH:mm z", Locale.getDefault(), timeZone);
            // milliseconds since the last backup, shown in whole days
            long diff = Calendar.getInstance().getTime().getTime() - lastBackupTime.getTime();
            // Dividing the milliseconds gives whole days, so 1.5 days shows as 1. Counts of 0 and
            // 1 take the DAY key, and 2 or more take DAYS.
            usedStr = tempStr +  "  (" + Long.toString(diff / 86400000L) +" ";
            if (diff / 86400000L > 1) {
                usedStr = usedStr + UIRes.K.getString("DAYS")+")";
            }
            else {
                usedStr = usedStr + UIRes.K.getString("DAY")+")";
            }
        }
        else {
            usedStr = "-";
        }
        lastBackupValue.setText(usedStr);
        dataValue.setText(dataSizeText + "  (" + FormatHelper.formatFileCount(dataSizeBytes) + ")");
        recycleBinValue.setText(recycleBinSizeText + "  (" + FormatHelper.formatFileCount(recycleBinSizeBytes) + ")");
        totalBackupValue.setText(totalBackupSizeText + "  (" + FormatHelper.formatFileCount(totalBackupSizeBytes) + ")");
        totalRestoreValue.setText(totalRestoreSizeText + "  (" + FormatHelper.formatFileCount(totalRestoreSizeBytes) + ")");
        // Validating and repainting lets the grid resize to the new text lengths.
        contentPanel.validate();
        contentPanel.repaint();
    }

    /**
     * A package-visible static wrapper so that other classes in this package can run the private
     * caption refresh.
     */
    static final void refreshLabelsOf(BackupSummaryPanel panel)
    {
      panel.refreshLabels();
    }

    /**
     * A static wrapper that reloads the profile and updates every value label, unless no active
     * profile exists.
     */
    static final void loadInfoOf(BackupSummaryPanel panel)
    {
      panel.loadBackupSetInfo();
    }
}
