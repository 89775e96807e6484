/* Stand-in for NewbieGuide 2.x (no registry serves it): the shapes a highlight is cut out in. */
package com.app.hubert.guide.model;

public interface HighLight {
    enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }
}
