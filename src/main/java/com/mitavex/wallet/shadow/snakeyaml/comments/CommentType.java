package com.mitavex.wallet.shadow.snakeyaml.comments;

/**
 * Different types of comments.
 */
public enum CommentType {
    /**
     * Comment: empty line, no comment.
     */
	BLANK_LINE,
    /**
     * Comment: '#' comment line(s).
     */
	BLOCK,
    /**
     * Comment: '#' comment following other declaration in the same line.
     */
	IN_LINE;
}
