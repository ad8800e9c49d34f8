/*
 * Actions that can be applied to a region: five flag switches, plus range display, refresh, naming
 * and membership changes.
 */
package com.mitavex.wallet.protection;

public enum ProtectionToggle { BLOCK_BREAK, BLOCK_PLACE, CHEST_ACCESS, HOSTILE_SPAWN, PVP, SHOW_RANGE, REFRESH, SET_NAME, CLEAR_NAME, ADD_MEMBER, REMOVE_MEMBER }
