// Stand-in for Glide's Transition (not served here): no transition is ever passed.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
