/*
 * Shows the promise library at work. p1, a copy of p1 and p2 are raced, and RaceCallback prints
 * the result. Separately, p1 feeds a chain of ValueHandler, ChainStep and ResultPrinter. run
 * prints and returns at once, and the worker threads finish the work afterwards.
 */
package me.galterix.promise.demo;

import java.util.ArrayList;

import me.galterix.promise.core.Promise;

public class PromiseDemo {
    public static void run(String... args) {
        Promise p1 = Promise.create(new FirstTask());
        Promise p3 = p1.copy();
        Promise p2 = Promise.create(new SecondTask());
        ArrayList<Promise> chained = new ArrayList<>();
        chained.add(p1);
        chained.add(p3);
        chained.add(p2);
        Promise chainedPromise = Promise.race(chained);

        chainedPromise.then(new RaceCallback());
        p1.then(new ValueHandler()).then(new ChainStep()).then(new ResultPrinter());
        System.out.println("start Promise");
    }
}
