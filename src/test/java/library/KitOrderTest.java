package library;

import static org.junit.Assert.assertEquals;

import e.a.a.a.a.c.i;
import e.a.a.a.m;

import org.junit.Test;

public class KitOrderTest {
    static class Kit extends m<Void> {
        @Override public String e() { return "1"; }
        @Override public Void b() { return null; }
        @Override public String c() { return getClass().getSimpleName(); }
    }

    static class Core extends Kit {}

    static class Other extends Kit {}

    @i(Core.class) static class Answers extends Kit {}

    @i({}) static class Beta extends Kit {}

    @i(Beta.class) static class Report extends Kit {}

    @Test
    public void kitsSortAfterWhatTheyDependOnThenAnnotatedLast() {
        Kit core = new Core(), answers = new Answers(), beta = new Beta(), report = new Report();
        assertEquals(1, answers.compareTo(core));
        assertEquals(-1, core.compareTo(answers));
        assertEquals(1, report.compareTo(beta));
        assertEquals(-1, beta.compareTo(report));
        assertEquals(1, beta.compareTo(core));
        assertEquals(-1, core.compareTo(beta));
        assertEquals(0, answers.compareTo(beta));
        assertEquals(0, core.compareTo(new Other()));
    }
}
