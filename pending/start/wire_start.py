import os, sys
# run from the repository root
base='src/main/java/com/zenrevo/ecmobile/ecmobileandroid/'
parts=set(sys.argv[1:])  # subset of: acts app vm home
def edit(p,f):
    s=open(base+p).read(); t=f(s)
    open(base+p,'w').write(t)
def rep(s,a,b):
    assert a in s, a[:60]
    return s.replace(a,b,1)
if 'acts' in parts:
    edit('SingletonComponentBase.java', lambda s: rep(s,"implements BarcodeScannerActivityInjector,","implements BarcodeScannerActivityInjector,\n    EulaActivityInjector, MainActivityInjector, PrivacyPolicyActivityInjector, SSOAuthActivityInjector,\n    SplashActivityInjector,"))
    acts=open(os.path.join(os.path.dirname(os.path.abspath(__file__)),'activity_injects.txt')).read()+"""    @Override
    public void inject(SSOAuthActivity activity) {
      SSOAuthActivityMembersInjector.injectPresenter(activity, applicationComponent.appUsageTracker());
    }

    /**
     * Empty: MainActivity takes its services through EpicViewModel.
     */
    @Override
    public void inject(MainActivity activity) {
    }

"""
    edit('ApplicationComponent.java', lambda s: rep(s,"""    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {""",acts+"""    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {"""))
if 'home' in parts:
    edit('ActivityComponentBase.java', lambda s: rep(rep(s,"import di.AboutFragmentInjector;","import di.AboutFragmentInjector;\nimport di.HomeFragmentInjector;"),"implements AboutFragmentInjector,","implements AboutFragmentInjector, HomeFragmentInjector,"))
    edit('ApplicationComponent.java', lambda s: rep(rep(s,"import com.zenrevo.ecmobile.ecmobileandroid.views.AboutFragment;","import com.zenrevo.ecmobile.ecmobileandroid.views.AboutFragment;\nimport com.zenrevo.ecmobile.ecmobileandroid.views.HomeFragment;"),"""    @Override
    public void injectAboutFragment(AboutFragment fragment) {""","""    /**
     * Empty: HomeFragment gets nothing from this component.
     */
    @Override
    public void injectHomeFragment(HomeFragment fragment) {
    }

    @Override
    public void injectAboutFragment(AboutFragment fragment) {"""))
if 'app' in parts:
    edit('FragmentComponentBase.java', lambda s: rep(rep(s,"import provider","import provider") if "import provider" in s else rep(s,"import dagger.hilt.internal.GeneratedComponent;","import dagger.hilt.internal.GeneratedComponent;\nimport provider.DataSourceProvider;"),"public abstract class FragmentComponentBase implements","public abstract class FragmentComponentBase implements ApplicationSingletonInjector, DataSourceProvider,"))
    def f(s):
        s=rep(s,"import tracking.AppUsageTracker;\n","""import app.device.contract.BleHandler;
import app.device.contract.ByteCodec;
import app.device.contract.DeviceManager;
import app.device.contract.FileStore;
import app.device.contract.ImportHandler;
import app.device.contract.ResultSource;
import app.device.contract.RuleCopier;
import app.device.contract.RuleVisitor;
import app.provider.ServiceLocator;
import tracking.AppUsageTracker;
""")
        s=rep(s,"""  private final ApplicationComponent self = this;
""","""  private final ApplicationComponent self = this;

  /** The application's services, each built once on first use. */
  private final ServiceLocator serviceLocator = new ServiceLocator();
""")
        s=rep(s,"""  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {""","""  @Override
  public void inject(ApplicationSingleton applicationSingleton) {
    ApplicationSingletonMembersInjector.injectRuleEvaluatorService(applicationSingleton, getDeviceInfoSource());
    ApplicationSingletonMembersInjector.injectVariableFetcher(applicationSingleton, getMeasurementSource());
    ApplicationSingletonMembersInjector.injectConnectionService(applicationSingleton, getDiagnosticsSource());
    ApplicationSingletonMembersInjector.injectAppUsageTracker(applicationSingleton, appUsageTracker());
  }

  @Override
  public ResultSource getAlarmSource() {
    return serviceLocator.getAppCorePushNotificationService();
  }

  @Override
  public RuleCopier getMeasurementSource() {
    return serviceLocator.getAppCoreUrlService();
  }

  @Override
  public DeviceManager getConfigSource() {
    return serviceLocator.getDiMaService();
  }

  @Override
  public ImportHandler getLogSource() {
    return serviceLocator.getAppNotification3Service();
  }

  @Override
  public FileStore getEventSource() {
    return serviceLocator.getDiMaPlusService();
  }

  @Override
  public BleHandler getDiagnosticsSource() {
    return serviceLocator.getAppCoreAuthenticationService();
  }

  @Override
  public RuleVisitor getDeviceInfoSource() {
    return serviceLocator.getAppCoreMarketplaceService();
  }

  @Override
  public ByteCodec getStatusSource() {
    return serviceLocator.getAppCoreFeatureActivationService();
  }

  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {""")
        return s
    edit('ApplicationComponent.java', f)
print('ok')
