// Stand-in for the Hyphenate chat SDK: the base of message bodies.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
