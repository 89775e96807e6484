package com.elbevik.app.child.modules.common.model;

/**
 * Push payload of a notice; TargetId is the notice to open.
 */
public class PushMessageNotice extends PushMessage {
}
