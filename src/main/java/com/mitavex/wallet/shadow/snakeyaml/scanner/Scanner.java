package com.mitavex.wallet.shadow.snakeyaml.scanner;

import com.mitavex.wallet.shadow.snakeyaml.tokens.Token;

/**
 * <p>
 * This interface represents an input stream of {@link Token}s.
 * </p>
 */
public interface Scanner {
    /**
     * Check whether the next token is one of the given types.
     */
    public boolean checkToken(Token.ID... choices);

    /**
     * Return the token which is to be emitted next.
     */
    public Token peekToken();

    /**
     * Returns the next token.
     */
    public Token getToken();

    /**
     * Resets the document index held by the scanner; no other method here touches documents.
     */
    void resetDocumentIndex();
}
