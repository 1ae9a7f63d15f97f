package com.photo.app.editor.anim.operation;

/** Marks an operation panel owner that OperationMenu.showOperation accepts (an EffectMenu). */
public interface EditOperation {
}
