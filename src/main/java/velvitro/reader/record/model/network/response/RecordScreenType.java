/*
 * Two origin values; code switching on this enum must cover both.
 */
package velvitro.reader.record.model.network.response;

/**
 * The screen a record was opened from.
 */
public enum RecordScreenType {
    CATALOG, USER_HISTORYVISUALIZATION_SCREEN
}
