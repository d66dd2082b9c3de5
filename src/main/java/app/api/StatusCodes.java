/*
 * Holds a fixed set of integer codes, filled once when the class loads, for membership checks.
 */
package app.api;

import java.util.HashSet;

public final class StatusCodes {


    public static final HashSet<Integer> statusCodes = new HashSet<>();
    static {
        statusCodes.add(1);
        statusCodes.add(2);
        statusCodes.add(3);
        statusCodes.add(4);
        statusCodes.add(5);
        statusCodes.add(6);
        statusCodes.add(7);
        statusCodes.add(100);
        statusCodes.add(101);
        statusCodes.add(200);
        statusCodes.add(201);
        statusCodes.add(202);
        statusCodes.add(203);
        statusCodes.add(204);
        statusCodes.add(206);
        statusCodes.add(400);
        statusCodes.add(401);
        // The second add of 401 leaves the set unchanged, so 24 calls yield 23 distinct codes.
        statusCodes.add(401);
        statusCodes.add(410);
        statusCodes.add(411);
        statusCodes.add(420);
        statusCodes.add(421);
        statusCodes.add(450);
        statusCodes.add(451);
    }

}
