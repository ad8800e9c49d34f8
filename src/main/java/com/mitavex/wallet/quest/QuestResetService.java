/*
 * Turns a reset mode into text for the current period and for the next reset date, both based on
 * today's date in the configured zone.
 */
package com.mitavex.wallet.quest;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;

public class QuestResetService {
    private final ZoneId zoneId;

    public QuestResetService(ZoneId zoneId) {
        this.zoneId = zoneId;
    }

    public String currentPeriodKey(QuestResetMode mode) {
        LocalDate today = LocalDate.now(zoneId);
        return switch (mode) {
            case DAILY -> today.toString();
            // Weekly keys are the Monday of the current Monday-to-Sunday week, so every day of one
            // week yields the same key.
            case WEEKLY -> today.with(DayOfWeek.MONDAY).toString();
            case MONTHLY -> YearMonth.from(today).toString();
            // NEVER yields the constant "static", so its key never changes.
            case NEVER -> "static";
        };
    }

    public String nextResetLabel(QuestResetMode mode) {
        LocalDate today = LocalDate.now(zoneId);
        return switch (mode) {
            case DAILY -> today.plusDays(1).toString();
            case WEEKLY -> today.with(DayOfWeek.MONDAY).plusWeeks(1).toString();
            // The monthly label is the first day of the following month.
            case MONTHLY -> YearMonth.from(today).plusMonths(1).atDay(1).toString();
            case NEVER -> "-";
        };
    }
}
