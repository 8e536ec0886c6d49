/*
 * Declares an empty class with no fields and no methods of its own.
 */
package com.ixlevio.live_answer.post;

public class NullPost {
}
