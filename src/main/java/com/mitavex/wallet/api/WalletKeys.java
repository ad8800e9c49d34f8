/*
 * Holds shared string constants for tag keys on crate, AI NPC gem and vendor gem items, plus the
 * identifiers of the blocked-content categories. It contains no logic; code that writes these
 * items and code that reads them use the same spellings by referring to these fields.
 */
package com.mitavex.wallet.api;

public final class WalletKeys {
    private WalletKeys() {}

    /**
     * The crate key and crate gem constants hold identical strings. Both item kinds therefore read
     * and write the same tag names for the crate id and crate name.
     */
    public static final String CRATE_KEY_CRATE_ID = "CrateId";
    public static final String CRATE_KEY_CRATE_NAME = "CrateName";
    public static final String CRATE_GEM_CRATE_ID = "CrateId";
    public static final String CRATE_GEM_CRATE_NAME = "CrateName";
    /**
     * Only the gem side defines a category-label key; there is no crate key counterpart.
     */
    public static final String CRATE_GEM_CRATE_CATEGORY_LABEL = "CrateCategoryLabel";

    // NPC AI gem item tags
    public static final String AI_TAG_NAME = "nicktalewallet_ai_npc_name";
    /**
     * Every AI gem key shares the nicktalewallet_ai_npc_ prefix, so it cannot clash with the
     * vendor keys below.
     */
    public static final String AI_TAG_ROLE_PROMPT = "nicktalewallet_ai_npc_role_prompt";
    public static final String AI_TAG_VOICE_PROFILE = "nicktalewallet_ai_npc_voice_profile";
    public static final String AI_TAG_GREETING = "nicktalewallet_ai_npc_greeting";
    public static final String AI_TAG_PERSONALITY = "nicktalewallet_ai_npc_personality";
    public static final String AI_TAG_MODEL_TYPE = "nicktalewallet_ai_npc_model_type";
    public static final String AI_TAG_VISUAL_BODY_ID = "nicktalewallet_ai_npc_visual_body_id";
    public static final String AI_TAG_VISUAL_SCALE = "nicktalewallet_ai_npc_visual_scale";

    // Vendor gem item keys
    public static final String VENDOR_GEM_MODEL_TYPE = "nicktalewallet_vendor_model_type";
    public static final String VENDOR_GEM_NAME = "nicktalewallet_vendor_name";
    public static final String VENDOR_GEM_SKIN_URL = "nicktalewallet_vendor_skin_url";
    public static final String VENDOR_GEM_PRESET = "nicktalewallet_vendor_preset";
    /**
     * Visual body id and scale exist for both gem kinds under different prefixes. This keeps
     * vendor and AI NPC settings in separate tags.
     */
    public static final String VENDOR_GEM_VISUAL_BODY_ID = "nicktalewallet_vendor_visual_body_id";
    public static final String VENDOR_GEM_VISUAL_SCALE = "nicktalewallet_vendor_visual_scale";

    // Blocked content categories
    public static final String BLOCKED_CATEGORY_EVENT = "event";
    /**
     * Category identifiers are lowercase words joined by underscores.
     */
    public static final String BLOCKED_CATEGORY_ADMIN_ONLY = "admin_only";
    public static final String BLOCKED_CATEGORY_ILLEGAL = "illegal";
    public static final String BLOCKED_CATEGORY_RESTRICTED = "restricted";
    public static final String BLOCKED_CATEGORY_DEBUG = "debug";
}
