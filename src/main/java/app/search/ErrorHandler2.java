package app.search;

/**
 * Whatever the input, asks the hub view model to load its sections again. The argument is not
 * used.
 */
public final class ErrorHandler2 extends ym.j_2 implements xm.l_2 {
    public final PublicationsHubViewModel viewModel;

    public ErrorHandler2(PublicationsHubViewModel publicationsHubViewModel) {
        super(1);
        this.viewModel = publicationsHubViewModel;
    }

    @Override
    public Object j(Object obj) {
        this.viewModel.loadSections();
        return lm.m_2.a;
    }
}
