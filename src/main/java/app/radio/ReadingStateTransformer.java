package app.radio;

import app.issue.IssueCatalog;
import ll.a0_2;
import ll.v_2;
import ll.z_2;
import yl.j_2;

/**
 * Stateless, so the single INSTANCE pairs any IssueCatalog upstream with the shared
 * ReadingStateLoader.
 */
public final class ReadingStateTransformer<Upstream, Downstream> implements a0_2<IssueCatalog, IssueCatalog> {
   public static final ReadingStateTransformer INSTANCE = new ReadingStateTransformer<>();

   @Override
   public final z_2<IssueCatalog> a(v_2<IssueCatalog> upstream) {
      ReadingStateLoader loader = ReadingStateLoader.INSTANCE;
      return new j_2<>(upstream, loader);
   }
}
